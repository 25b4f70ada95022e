// Stand-in for MMKV (com.tencent:mmkv): the real store maps files through a native library that cannot
// load on the JVM, so each store id here is a private SharedPreferences file ("mmkv_<id>") with the
// members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MMKV {
    private static final String TAG = "MMKV";

    private static Context appContext;
    private static MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Must run before any store is opened; returns the directory the stores live in. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String root = appContext.getFilesDir().getAbsolutePath() + "/mmkv";
        log(MMKVLogLevel.LevelInfo, "root dir: " + root);
        return root;
    }

    public static void setLogLevel(MMKVLogLevel level) {
        logLevel = level;
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        log(MMKVLogLevel.LevelDebug, "open store " + mmapID);
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    private static void log(MMKVLogLevel level, String message) {
        if (level.ordinal() >= logLevel.ordinal() && logLevel != MMKVLogLevel.LevelNone) {
            Log.println(level == MMKVLogLevel.LevelDebug ? Log.DEBUG : Log.INFO, TAG, message);
        }
    }

    public boolean encode(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        // This always returns true, but MMKV returns false when the native write fails.
        return true;
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return true;
    }

    // MMKV stores untyped bytes, so a number written with one width may be read with another.
    public int decodeInt(String key, int defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long decodeLong(String key, long defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object value = prefs.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public MMKV remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
