/*
 * Base Application for apps built on this framework. It publishes itself and its context
 * statically for code that has no Context, starts MMKV, and asks the subclass for its config.
 */
package com.calvidex.cnframework

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.tencent.mmkv.MMKV

/** What an app built on the framework tells it about itself. */
class HBConfig(val appId: String, val privacyPolicyUrl: String, val termsOfServiceUrl: String)

/** The framework's application: holds the app's context, its config and its channel, and starts MMKV. */
abstract class HBApplication : Application() {

    /**
     * True for debuggable builds, read from the application's flags.
     */
    val debug: Boolean get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The app's own settings, read once at start. */
    abstract fun createConfig(): HBConfig

    override fun onCreate() {
        super.onCreate()
        // Set first, so that MMKV and createConfig may already use HBApplication.context. Reading
        // any of these fields before onCreate throws, because they are lateinit.
        application = this
        context = applicationContext
        MMKV.initialize(this)
        config = createConfig()
    }

    companion object {
        lateinit var application: HBApplication
        lateinit var context: Context
        lateinit var config: HBConfig

        /** The store the app was published to ("huawei", "honor", "oppo", ...). */
        @JvmStatic
        var channelId: String = "official"
    }
}
