// Stand-in for Huawei Ads Kit's NativeAd (not on Maven Central): a loaded native ad. The loader
// stand-in never loads one.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdFeedbackListener;

public abstract class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract int getCreativeType();
    public abstract void setAdFeedbackListener(AdFeedbackListener listener);
    public abstract void setDislikeAdListener(DislikeAdListener listener);
    public abstract void destroy();
}
