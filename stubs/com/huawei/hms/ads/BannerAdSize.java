// Stand-in for Huawei Ads Kit's BannerAdSize (not on Maven Central): a banner's size.
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize();
}
