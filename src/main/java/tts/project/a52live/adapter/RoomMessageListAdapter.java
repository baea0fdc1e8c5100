/*
 * Shows chat messages in a room from io.rong Message objects, each row with the sender's name, the
 * text body and a round portrait. The name and portrait come from the UserInfo attached to the
 * TextMessage content.
 */
package tts.project.a52live.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.List;

import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;

/**
 * 房间内的消息列表适配器
 * icon,昵称,内容
 */
public class RoomMessageListAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

    public RoomMessageListAdapter(int layoutResId, List<Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Message message) {
        // The cast assumes every message in the list carries TextMessage content; any other
        // content type throws ClassCastException here.
        TextMessage msgContent = (TextMessage) message.getContent();
        CircleImageView mIco = baseViewHolder.getView(R.id.icon);
        UserInfo userInfo = msgContent != null ? msgContent.getUserInfo() : null;
        // If the content or the user info is missing, the row's views are left unchanged.
        if(msgContent != null && userInfo != null ){
            baseViewHolder.setText(R.id.name,userInfo.getName());
            baseViewHolder.setText(R.id.content,msgContent.getContent());
            if(userInfo.getPortraitUri() != null){
                Glide.with(mContext).load(userInfo.getPortraitUri().toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIco);
            }
        }
    }
}
