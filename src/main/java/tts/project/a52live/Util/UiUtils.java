/*
 * Builds a tag-like TextView in code. It has a rounded background of random colour, white text,
 * padding and margins. Every size here is given in raw pixels.
 */
package tts.project.a52live.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Random;

/** Views built in code. */
public class UiUtils {
    private static final Random RANDOM = new Random();

    /** A wrap_content chip with white text on a random darkish colour, spaced from its neighbours. */
    public static TextView createRandomColorTextView(Context ctx) {
        TextView textView = new TextView(ctx);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12);
        // Each channel is 40 plus a draw from 0 to 139, so it falls between 40 and 179. For
        // example, draws of 0, 70 and 139 give rgb(40, 110, 179). No channel reaches the light
        // end, so the white text stays readable.
        background.setColor(Color.rgb(40 + RANDOM.nextInt(140), 40 + RANDOM.nextInt(140), 40 + RANDOM.nextInt(140)));
        textView.setBackgroundDrawable(background);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(24, 12, 24, 12);
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).setMargins(10, 10, 10, 10);
        return textView;
    }
}
