// Stand-in for Alibaba's user feedback (com.alibaba.sdk.android.feedback, not on Maven Central, an
// outside service): opens nothing.
package com.alibaba.sdk.android.feedback.impl;

public final class FeedbackAPI {
    private FeedbackAPI() {}

    public static void setBackIcon(int resId) {}

    public static void openFeedbackActivity() {}
}
