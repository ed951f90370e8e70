/*
 * Sets up the process-wide application. createConfig hands the framework the app id and the policy
 * and terms links. onCreate registers two notification channels. The companion keeps the channel
 * ids that notifications post with, and one SplashState for the whole process.
 */
package com.calvidex.bloodsugar

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.calvidex.cnframework.HBApplication
import com.calvidex.cnframework.HBConfig

/** The app's start object: the framework's application with this app's config and notification channels. */
class BSApplication : HBApplication() {

    /** Whether the splash (ad) screen has been shown in this process. */
    class SplashState {
        /**
         * Lives only in memory, so it is false again in every new process.
         */
        var isShown = false
    }

    /**
     * The links come from string resources, and the package name serves as the app id.
     */
    override fun createConfig() = HBConfig(
        appId = packageName,
        privacyPolicyUrl = getString(R.string.privacy_policy_url),
        termsOfServiceUrl = getString(R.string.terms_of_service_url),
    )

    override fun onCreate() {
        super.onCreate()
        // Notification channels exist only from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Ongoing notifications get low importance and normal ones get high importance;
            // creating a channel again with the same id adds no second channel, so this can run on
            // every start.
            getSystemService(NotificationManager::class.java).createNotificationChannels(listOf(
                NotificationChannel(CHANNEL_ONGOING, getString(R.string.notification_channel_ongoing), NotificationManager.IMPORTANCE_LOW),
                NotificationChannel(CHANNEL_NORMAL, getString(R.string.notification_channel_normal), NotificationManager.IMPORTANCE_HIGH),
            ))
        }
    }

    companion object {
        const val CHANNEL_ONGOING = "NOTIFICATION_CHANNEL_ID_ONGOING_1000"
        const val CHANNEL_NORMAL = "NOTIFICATION_CHANNEL_ID_NORMAL_1000"
        /**
         * One instance per process, shared by every reader of BSApplication.splashState.
         */
        val splashState = SplashState()
    }
}
