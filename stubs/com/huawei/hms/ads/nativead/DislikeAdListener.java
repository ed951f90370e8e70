// Stand-in for Huawei Ads Kit's DislikeAdListener (not on Maven Central): the user closed an ad.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
