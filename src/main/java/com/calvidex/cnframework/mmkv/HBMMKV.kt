/*
 * Wraps one multi-process MMKV file with typed getters and setters. Each setter then fires a
 * content change on a per-key URI. Any ContentObserver registered for that key learns of the
 * write, including observers in another process.
 */
package com.calvidex.cnframework.mmkv

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import com.calvidex.cnframework.HBApplication
import com.tencent.mmkv.MMKV

/** The app's key-value store: the MMKV file "hbmmkv_file_default", which older Java screens open directly. */
object HBMMKV {
    private const val FILE_ID = "hbmmkv_file_default"

    /**
     * Looked up by id on every access rather than kept in a field; MULTI_PROCESS_MODE lets other
     * processes share the file.
     */
    private val mmkv: MMKV get() = MMKV.mmkvWithID(FILE_ID, MMKV.MULTI_PROCESS_MODE)

    private fun keyUri(context: Context, key: String): Uri = Uri.parse("content://${context.packageName}.hbmmkv/$key")

    @JvmStatic fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv.getBoolean(key, defaultValue)
    @JvmStatic fun putBoolean(key: String, value: Boolean) { mmkv.putBoolean(key, value); notifyChange(key) }
    @JvmStatic fun getInt(key: String, defaultValue: Int): Int = mmkv.getInt(key, defaultValue)
    @JvmStatic fun putInt(key: String, value: Int) { mmkv.putInt(key, value); notifyChange(key) }
    @JvmStatic fun getLong(key: String, defaultValue: Long): Long = mmkv.getLong(key, defaultValue)
    @JvmStatic fun putLong(key: String, value: Long) { mmkv.putLong(key, value); notifyChange(key) }
    @JvmStatic fun getFloat(key: String, defaultValue: Float): Float = mmkv.getFloat(key, defaultValue)
    @JvmStatic fun putFloat(key: String, value: Float) { mmkv.putFloat(key, value); notifyChange(key) }
    /**
     * Falls back to defaultValue when MMKV returns null.
     */
    @JvmStatic fun getString(key: String, defaultValue: String): String = mmkv.getString(key, defaultValue) ?: defaultValue
    @JvmStatic fun putString(key: String, value: String) { mmkv.putString(key, value); notifyChange(key) }

    /** Tells [observer] each time [key] is written. */
    @JvmStatic
    fun registerObserver(context: Context, observer: ContentObserver, key: String) {
        // notifyForDescendants is false, so only writes to exactly this key reach the observer.
        context.contentResolver.registerContentObserver(keyUri(context, key), false, observer)
    }

    @JvmStatic
    fun unregisterObserver(context: Context, observer: ContentObserver) {
        context.contentResolver.unregisterContentObserver(observer)
    }

    /**
     * Runs after every put. It uses the application context, so HBApplication must already have
     * started.
     */
    private fun notifyChange(key: String) {
        val context = HBApplication.context
        context.contentResolver.notifyChange(keyUri(context, key), null)
    }
}
