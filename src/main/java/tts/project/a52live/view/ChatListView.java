/*
 * A ListView that declares only the XML-inflation constructor, so it can only be inflated from
 * layouts.
 */
package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ChatListView extends ListView {
    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
