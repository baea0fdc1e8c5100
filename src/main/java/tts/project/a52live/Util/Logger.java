package tts.project.a52live.Util;

import android.util.Log;

/** Logs under the app's tag. */
public class Logger {
    private static final String TAG = "a52live";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.e(TAG, String.valueOf(msg));
    }
}
