// Stand-in for Huawei HMS Ads' native ad view (com.huawei.hms:ads-lite, not served; no ad is
// shown). Only the view so far; its callers' members come with their screens.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeView extends FrameLayout {
    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; the library binds it into the view.
     */
    public void setNativeAd(NativeAd nativeAd) {}
}
