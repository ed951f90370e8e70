package com.calvidex.bloodsugar

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.calvidex.cnframework.HBActivity
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.mmkv.HBMMKV
import dc.c_2
import m8.h_2
import ui.EdgeToEdgeHelper

/**
 * Font scale is stored app-wide; each activity applies it through its base context.
 */
abstract class BaseActivity: HBActivity()
{
    companion object
    {
        // Falls back to the system font scale until a value has been stored, so a fresh install
        // follows the device setting.
        val fontScale: Float
            get() = HBMMKV.getFloat(
                "MMKV_FONT_SCALE",
                HBApplication.getContext().getResources().getConfiguration().fontScale
            )



        fun setFontScale(fontScale:Float)
        {
            // 如果设置值相同，则跳过刷新~
            if( fontScale == HBMMKV.getFloat( "MMKV_FONT_SCALE", HBApplication.getContext().getResources().getConfiguration().fontScale ) )
            {
                return
            }
            // Stored before the event is posted, so handlers that read fontScale already get the
            // new value.
            HBMMKV.putFloat( "MMKV_FONT_SCALE", fontScale )

            // 发布字体大小变更事件
            val eventBus = c_2.c()
            eventBus.k( FontScaleChangedEvent() )

            Toast.makeText( HBApplication.getContext(), "字体大小设置成功~", Toast.LENGTH_SHORT ).show()
        }



    }

    override fun attachBaseContext(context: Context )
    {
        // Resources for every activity are built with the stored font scale instead of the system
        // one.
        val scaledContext =
            ScaledContextWrapper.createScaledContext(context)
        super.attachBaseContext(scaledContext)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar and edge-to-edge are reapplied on resume and on regaining focus as well as
        // here.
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
        if (hasFocus) {
            setupStatusBar()
            EdgeToEdgeHelper.applyTo(window)
        }
    }

    open fun setupStatusBar()
    {
        h_2.d0(this)
            .X(true)
            .A()
    }


}
