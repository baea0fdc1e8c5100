/*
 * Abstract RelativeLayout base for message views; each subclass must render an io.rong
 * MessageContent.
 */
package tts.project.a52live.message;

import android.content.Context;
import android.widget.RelativeLayout;

import io.rong.imlib.model.MessageContent;

public abstract class BaseMsgView extends RelativeLayout {
    public BaseMsgView(Context context) {
        super(context);
    }
    /**
     * Subclasses bind the given message's data into their own child views.
     */
    public  abstract void setContent(MessageContent msg);
}
