// Stand-in for Huawei Ads Kit's AdFeedbackListener (not on Maven Central): the user's like or dislike
// of an ad. No ad is shown here, so it is never called.
package com.huawei.hms.ads;

public interface AdFeedbackListener {
    void onAdLiked();
    void onAdDisliked();
    void onAdFeedbackShowFailed();
}
