/*
 * Shows a short toast; BaseActivity and BaseFragment use it for failed requests.
 */
package tts.project.a52live.Util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public class ToastUtils {
    public static void show(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }
}
