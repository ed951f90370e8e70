// Stand-in for Huawei HMS Ads' banner view (com.huawei.hms:ads-lite, not served; no ad is shown).
// Only the view so far; its callers' members come with their screens.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize bannerAdSize;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public BannerAdSize getBannerAdSize() { return bannerAdSize; }
    public void setBannerAdSize(BannerAdSize bannerAdSize) { this.bannerAdSize = bannerAdSize; }
    /**
     * The interval is ignored; the library refreshes the banner at it.
     */
    public void setBannerRefresh(long seconds) {}
    /**
     * Sends no request and shows nothing, where the library fetches and displays a banner.
     */
    public void loadAd(AdParam adParam) {}
    public void destroy() {}
}
