/*
 * Keeps two process-wide typefaces that are loaded on first use. The content face is read once
 * from the assets font through the application context. The title face is the bold form of the
 * content face, so asking for the title first also loads the content face.
 */
package tts.project.a52live.Util;

import android.content.Context;
import android.graphics.Typeface;

/** The app's fonts from assets/FZSSJW.TTF, loaded once: bold for titles, regular for content. */
public class TypeFaceUtils {
    private static Typeface content;
    private static Typeface title;

    public static Typeface createContentTypeface(Context ctx) {
        if (content == null) {
            content = Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), "FZSSJW.TTF");
        }
        return content;
    }

    public static Typeface createTitleTypeface(Context ctx) {
        if (title == null) {
            title = Typeface.create(createContentTypeface(ctx), Typeface.BOLD);
        }
        return title;
    }
}
