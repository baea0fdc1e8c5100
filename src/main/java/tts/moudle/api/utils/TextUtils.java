package tts.moudle.api.utils;

/**
 * Text checks.
 */
public class TextUtils {
    /** True for null or "". */
    public static boolean isEmpty(String s) {
        // Whitespace counts as content: " " is not empty.
        return s == null || s.length() == 0;
    }
}
