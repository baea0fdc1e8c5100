/*
 * Builds the text of one chat row from a message: setContent picks a sender name and a body by the
 * message's type, then puts the name in the accent colour and joins it to the body with one space.
 * The constructor inflates msg_text_view into this view and keeps its TextView, which each
 * setContent call overwrites.
 */
package tts.project.a52live.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import tts.project.a52live.R;
import tts.project.a52live.bean.MyMessageContent;
import tts.project.a52live.message.BaseMsgView;
import tts.project.a52live.message.GiftMessage;

/**
 * One line of the chat list: the sender's name (coloured) followed by the message text, e.g.
 * "张三: 你好", "张三 进入直播间", "张三 送出礼物:  【鲜花】".
 */
public class TextMsgView extends BaseMsgView {
    private TextView text;

    public TextMsgView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.msg_text_view, this);
        text = (TextView) findViewById(R.id.msg_text);
    }

    @Override
    public void setContent(MessageContent msg) {
        // The name comes from the message's user info and is null when there is none; a null name
        // leaves only the body on the line.
        String name = msg.getUserInfo() == null ? null : msg.getUserInfo().getName();
        String body = "";
        if (msg instanceof TextMessage) {
            // Only plain text messages get the colon, and a null name stays null, so a line never
            // starts with a lone ":".
            name = name == null ? null : name + ":";
            body = ((TextMessage) msg).getContent();
        } else if (msg instanceof InformationNotificationMessage) {
            body = ((InformationNotificationMessage) msg).getMessage();
        } else if (msg instanceof GiftMessage) {
            body = ((GiftMessage) msg).getContent();
        } else if (msg instanceof MyMessageContent) {
            // MyMessageContent takes the name from its own field, replacing the user-info name,
            // even when that field is null.
            name = ((MyMessageContent) msg).user_name;
            body = "送出礼物:  【" + ((MyMessageContent) msg).gift_name + "】";
        }
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (name != null) {
            line.append(name);
            // The name is appended at index 0, so the span 0 to name.length() colours the name
            // only. For "张三:" that is 0 to 3; the space and the body keep the default colour.
            line.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent)),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.append(' ');
        }
        // A message of any other type keeps the empty body, so the line holds only the coloured
        // name and the space.
        line.append(body);
        text.setText(line);
    }
}
