/*
 * Binds one MessageBean to each list row. BaseQuickAdapter calls convert for every row it shows.
 * Each call loads the sender's image into the icon view with Glide, then fills the nickname and
 * message text views.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.MessageBean;

public class MessageListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageListAdapter(int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MessageBean messageBean) {
        // The typeface comes from TypeFaceUtils on every bind, and both text views get it before
        // their text is set.
        final Typeface typeFace = TypeFaceUtils.createContentTypeface(mContext);
        baseViewHolder.getAdapterPosition();
        //加载圆形图片
        Glide.with(mContext).load(messageBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) baseViewHolder.getView(R.id.me_fragment_icon));
        TextView username = baseViewHolder.getView(R.id.nickname);
        TextView content = baseViewHolder.getView(R.id.content);


        username.setTypeface(typeFace);
        content.setTypeface(typeFace);

        username.setText(messageBean.getUsername());
        content.setText(messageBean.getContent());
    }
}
