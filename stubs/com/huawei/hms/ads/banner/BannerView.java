// Stand-in for Huawei HMS Ads' banner view (com.huawei.hms:ads-lite, not served; no ad is shown).
// Only the view so far; its callers' members come with their screens.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
