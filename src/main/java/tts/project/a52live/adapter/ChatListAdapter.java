/*
 * Holds live-room chat messages in the order they are added and shows each as a TextMsgView.
 * Adding does not refresh the list, so the caller must call notifyDataSetChanged after each add.
 */
package tts.project.a52live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MessageContent;
import tts.project.a52live.view.TextMsgView;

/**
 * Chat lines of a live room in arrival order, each shown by a TextMsgView.
 */
public class ChatListAdapter extends BaseAdapter {
    private List<MessageContent> msgList = new ArrayList<>();

    public ChatListAdapter() {
    }

    /**
     * Appends a message; the caller then calls notifyDataSetChanged.
     */
    public void addMessage(MessageContent msg) {
        msgList.add(msg);
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public MessageContent getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, which is stable because messages are only ever appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is already a TextMsgView; otherwise a new one is
        // made.
        TextMsgView view = convertView instanceof TextMsgView
                ? (TextMsgView) convertView : new TextMsgView(parent.getContext());
        view.setContent(msgList.get(position));
        return view;
    }
}
