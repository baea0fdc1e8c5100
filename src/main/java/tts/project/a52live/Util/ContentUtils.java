package tts.project.a52live.Util;

/** Checks on typed content. */
public class ContentUtils {
    /** True when the text holds only letters and digits, with at least one of each. */
    public static boolean isLetterDigit(String s) {
        // "abc123" passes. "abcdef", "123456" and "abc 123" fail, and null gives false.
        return s != null && s.matches("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+$");
    }
}
