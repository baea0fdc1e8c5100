/*
 * Each save opens the "a52live" preferences and writes with apply. saveObject stores Gson JSON
 * text, which SpSingleInstance parses back.
 */
package tts.project.a52live.Util;

import android.content.Context;

import com.google.gson.Gson;

/** Writes the app's SharedPreferences ("a52live"); objects are stored as JSON. */
public class SPUtils {
    /**
     * Package-visible so that SpSingleInstance reads the same file.
     */
    static final String FILE = "a52live";

    public static void saveObject(Context ctx, String key, Object obj) {
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, new Gson().toJson(obj)).apply();
    }

    public static void saveBoolean(Context ctx, String key, boolean value) {
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
