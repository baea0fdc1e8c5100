package tts.project.a52live.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as short strings. */
public class TimeUtils {
    /** Today as yyyy-MM-dd. */
    public static String getStringDateShort() {
        // Uses the local time zone. A new formatter per call, because SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
