// Stand-in for Tencent MMKV (com.tencent:mmkv): the served library only ships Android-native code, which a
// desktop JVM cannot load. This replacement keeps each MMKV file in SharedPreferences of the same name.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public final class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;
    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        // The mode is ignored: every file opens as private SharedPreferences, so
        // MULTI_PROCESS_MODE shares nothing across processes as the library does.
        return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defaultValue) { return preferences.getBoolean(key, defaultValue); }
    public int getInt(String key, int defaultValue) { return preferences.getInt(key, defaultValue); }
    public long getLong(String key, long defaultValue) { return preferences.getLong(key, defaultValue); }
    public float getFloat(String key, float defaultValue) { return preferences.getFloat(key, defaultValue); }
    public String getString(String key, String defaultValue) { return preferences.getString(key, defaultValue); }

    /**
     * Each put commits at once and returns commit's result, where the library's put methods return
     * the MMKV as an Editor.
     */
    public boolean putBoolean(String key, boolean value) { return preferences.edit().putBoolean(key, value).commit(); }
    public boolean putInt(String key, int value) { return preferences.edit().putInt(key, value).commit(); }
    public boolean putLong(String key, long value) { return preferences.edit().putLong(key, value).commit(); }
    public boolean putFloat(String key, float value) { return preferences.edit().putFloat(key, value).commit(); }
    public boolean putString(String key, String value) { return preferences.edit().putString(key, value).commit(); }

}
