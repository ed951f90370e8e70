/*
 * Stores an app-wide font scale and applies it to every activity built on this base, while keeping
 * status bar and edge-to-edge styling applied. The scale lives in MMKV under "MMKV_FONT_SCALE" and
 * falls back to the system configuration's fontScale. setFontScale saves a new value, posts
 * FontScaleChangedEvent and shows a toast. attachBaseContext swaps in a context from
 * ScaledContextWrapper that carries the stored scale. Styling is reapplied in onCreate, in
 * onResume and whenever the window gains focus.
 */
package com.calvidex.bloodsugar

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.calvidex.cnframework.HBActivity
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.mmkv.HBMMKV
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import ui.EdgeToEdgeHelper

abstract class BaseActivity: HBActivity()
{
    companion object
    {
        // Read from MMKV on every access rather than cached, so the next attachBaseContext sees a
        // value that setFontScale has just saved.
        val fontScale: Float
            get() = HBMMKV.getFloat(
                "MMKV_FONT_SCALE",
                HBApplication.context.getResources().getConfiguration().fontScale
            )



        fun setFontScale(fontScale:Float)
        {
            // 如果设置值相同，则跳过刷新~
            if( fontScale == HBMMKV.getFloat( "MMKV_FONT_SCALE", HBApplication.context.getResources().getConfiguration().fontScale ) )
            {
                return
            }
            HBMMKV.putFloat( "MMKV_FONT_SCALE", fontScale )

            // 发布字体大小变更事件
            EventBus.getDefault().post( FontScaleChangedEvent() )

            Toast.makeText( HBApplication.context, "字体大小设置成功~", Toast.LENGTH_SHORT ).show()
        }



    }

    override fun attachBaseContext(context: Context )
    {
        // The base context is replaced only when the activity is created, so an already open
        // activity keeps its old scale until it is recreated.
        super.attachBaseContext(ScaledContextWrapper.createScaledContext(context))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar()
        EdgeToEdgeHelper.applyTo(window)
    }

    override fun onResume() {
        super.onResume()
        setupStatusBar()
        EdgeToEdgeHelper.applyTo(window)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs only on gaining focus, not on losing it.
        if (hasFocus) {
            setupStatusBar()
            EdgeToEdgeHelper.applyTo(window)
        }
    }

    /**
     * Open so that subclasses can change the status bar styling.
     */
    open fun setupStatusBar()
    {
        // Dark status bar text; where the system cannot darken it, the bar is dimmed by 0.2 instead.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }


}
