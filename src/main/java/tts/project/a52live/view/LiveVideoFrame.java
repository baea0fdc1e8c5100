package tts.project.a52live.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The video area of the live room (activity_live): 16:9 at full width in portrait; in landscape
 * (live_scale's full screen) it takes all the height offered, which leaves the rest of the room
 * off the screen until the room turns back to portrait.
 */
public class LiveVideoFrame extends FrameLayout {

    public LiveVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In portrait, a 1080-wide frame gets 1080 * 9 / 16 = 607, with integer division dropping
        // the half. In landscape it takes the offered height, whatever its mode.
        int height = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? MeasureSpec.getSize(heightMeasureSpec) : MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
        // EXACTLY makes the children take this height even where the parent offered less.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
