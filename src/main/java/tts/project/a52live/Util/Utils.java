/*
 * Hides the soft keyboard for a field. It asks the input method service to close input on the
 * window that holds the field's token, with no flags.
 */
package tts.project.a52live.Util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Small view helpers. */
public class Utils {
    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
