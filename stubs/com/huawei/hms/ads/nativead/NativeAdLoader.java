// Stand-in for Huawei Ads Kit's NativeAdLoader (not on Maven Central, needs HMS Core): no ad loads, so
// the loaded listener is never called.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    public static class Builder {
        /**
         * The context and ad id are ignored.
         */
        public Builder(Context context, String adId) {}

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) { return this; }
        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) { return this; }
        public NativeAdLoader build() { return new NativeAdLoader(); }
    }

    public void loadAd(AdParam adParam) {}
}
