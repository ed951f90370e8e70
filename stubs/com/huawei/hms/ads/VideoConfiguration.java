// Stand-in for Huawei Ads Kit's VideoConfiguration (not on Maven Central): how an ad's video plays.
package com.huawei.hms.ads;

public class VideoConfiguration {
    public static class Builder {
        /**
         * The flag is ignored.
         */
        public Builder setStartMuted(boolean startMuted) { return this; }
        public VideoConfiguration build() { return new VideoConfiguration(); }
    }
}
