package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video player of VrDetailActivity, declared in its layout; it behaves as a plain VideoView.
 */
public class MyVideoView extends VideoView {
    /**
     * Only the inflation constructor is declared, and nothing is overridden.
     */
    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
