// Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common, an outside analytics service): the served
// jar's classes carry no stack map frames and fail the JVM's verifier, so events are dropped here.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {}

    public static void onEvent(Context context, String eventId) {}

    public static void onEvent(Context context, String eventId, String label) {}

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {}
}
