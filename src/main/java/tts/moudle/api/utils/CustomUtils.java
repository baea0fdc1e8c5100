package tts.moudle.api.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI helpers of the module.
 */
public class CustomUtils {
    /**
     * Toast needs a thread with a Looper, normally the main thread.
     */
    public static void showTipLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
