// Stand-in for GroMore's GMBannerAd (com.bytedance.msdk, not on Maven Central, an outside ad service):
// no banner loads; the load callback hears at once that it failed.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    public GMBannerAd(Activity activity, String adUnitId) {}

    public void setAdBannerListener(GMBannerAdListener listener) {}

    public void loadAd(GMAdSlotBanner adSlot, GMBannerAdLoadCallback callback) {
        callback.onAdFailedToLoad(new AdError(-1, "no ad service"));
    }

    public void destroy() {}
}
