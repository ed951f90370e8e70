// Stand-in for GroMore's GMBannerAdLoadCallback (not on Maven Central): the end of a banner load.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.api.AdError;

public interface GMBannerAdLoadCallback {
    void onAdFailedToLoad(AdError adError);
}
