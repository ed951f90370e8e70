// Stand-in for Huawei Ads Kit's NativeAdConfiguration (not on Maven Central): options of a native ad request.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

public class NativeAdConfiguration {
    public static class Builder {
        /**
         * All options are ignored; build always gives an empty configuration.
         */
        public Builder setChoicesPosition(int position) { return this; }
        public Builder setVideoConfiguration(VideoConfiguration configuration) { return this; }
        public Builder setRequestMultiImages(boolean requestMultiImages) { return this; }
        public NativeAdConfiguration build() { return new NativeAdConfiguration(); }
    }
}
