package com.calvidex.bloodsugar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.calvidex.cnframework.HBActivity;
import com.tencent.mmkv.MMKV;

import common.base.app.FontScaleChangedEvent;
import common.base.app.FontScaleContextWrapper;
import common.base.framework.AppConfig;

import d.i.a.e_2;

import h.a.a.c_2;

@SuppressLint("Registered")
public class BaseActivity extends HBActivity {
    /**
     * The stored value wins over the system font scale; the system scale is only the fallback
     * until a value has been stored.
     */
    public static final float getFontScale() {
        float systemFontScale = AppConfig.Config.getContext().getResources().getConfiguration().fontScale;
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
        return mmkv.getFloat("MMKV_FONT_SCALE", systemFontScale);
    }

    public static final void setFontScale(float f) {
        // Float equality is exact. With nothing stored, passing the current system scale stores
        // nothing and posts no event.
        if (f != getFontScale()) {
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", 2);
            mmkv.putFloat("MMKV_FONT_SCALE", f);
            // Posted after the write, so subscribers that call getFontScale() already get the new
            // value.
            c_2.b().f(new FontScaleChangedEvent());
            Toast.makeText(AppConfig.Config.getContext(), "字体大小设置成功~", 0).show();
        }
    }

    public void initStatusBar() {
        e_2 bar = e_2.l(this);
        bar.j(true, 0.2f);
        bar.e();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    public void attachBaseContext(Context context) {
        Resources resources = context.getResources();
        // Default configuration that keeps the screen density and applies the stored font scale
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // setToDefaults() clears densityDpi, so it is copied back from the real display to keep
        // the screen density.
        configuration.densityDpi = resources.getDisplayMetrics().densityDpi;
        // Read each time an activity attaches, so a changed scale shows only in activities created
        // after the change.
        configuration.fontScale = getFontScale();
        super.attachBaseContext(new FontScaleContextWrapper(context.createConfigurationContext(configuration)));
    }
}
