// Stand-in for GroMore's GMBannerAdListener (not on Maven Central): events of a shown banner. No
// banner is shown here, so it has nothing to hear.
package com.bytedance.msdk.api.v2.ad.banner;

public interface GMBannerAdListener {
}
