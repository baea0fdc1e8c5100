package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The gift-count text on a gift banner ("x3"); the banner code only sets its text, tag and scale.
 */
public class MagicTextView extends TextView {
    /**
     * Only the constructor that layout inflation uses is declared.
     */
    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
