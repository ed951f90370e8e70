// Stand-in for GroMore's GMAdSlotBanner (com.bytedance.msdk, not on Maven Central): a banner request.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotBanner {
    public static class Builder {
        /**
         * Ignores its argument, unlike GroMore's builder.
         */
        public Builder setBannerSize(int bannerSize) { return this; }
        public Builder setAllowShowCloseBtn(boolean allow) { return this; }
        public GMAdSlotBanner build() { return new GMAdSlotBanner(); }
    }
}
