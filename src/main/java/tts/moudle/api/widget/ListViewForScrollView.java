package tts.moudle.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView meant for use inside a ScrollView. The app only declares a field of this type
 * (MyFansActivity) and never creates one, so it adds nothing to ListView.
 */
public class ListViewForScrollView extends ListView {
    /**
     * Only the XML constructor is provided, so it can be inflated but not built from code with one
     * argument.
     */
    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
