package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;

import tts.moudle.api.widget.CircleImageView;

/**
 * The live room's round avatar: the module's CircleImageView.
 */
public class CustomRoundView extends CircleImageView {

    /**
     * Only the XML-inflation constructor exists, so building this view in code needs an
     * AttributeSet too.
     */
    public CustomRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
