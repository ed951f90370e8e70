/*
 * Stores the user's choice and tries to open the matching app, telling the user by toast when that
 * app is missing.
 */
package com.calvidex.bloodsugar.main.settings

import android.content.Context
import android.widget.Toast
import com.calvidex.bloodsugar.R
import com.calvidex.cnframework.mmkv.HBMMKV

/** The social media the user picked (1 小红书, 2 快手, 3 抖音, 4 视频号): kept, and its app opened when installed. */
object SocialMediaManager {
    /**
     * Package names in choice order; the index is the choice minus 1, as it is for names.
     */
    private val packages = listOf("com.xingin.xhs", "com.smile.gifmaker", "com.ss.android.ugc.aweme", "com.tencent.mm")
    private val names = listOf(R.string.social_media_xiaohongshu, R.string.social_media_kuaishou, R.string.social_media_douyin, R.string.social_media_video_account)

    fun setSelected(context: Context, media: Int) {
        // Stored before the launch attempt, so the choice is kept even when the app is missing.
        HBMMKV.putInt("MMKV_SELECTED_SOCIAL_MEDIA", media)
        // Only choices 1 to 4 fall within the lists.
        val intent = context.packageManager.getLaunchIntentForPackage(packages[media - 1])
        // A null launch intent means no launchable activity was found, and that is reported as not
        // installed.
        if (intent != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "未安装" + context.getString(names[media - 1]), Toast.LENGTH_SHORT).show()
        }
    }
}
