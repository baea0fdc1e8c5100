/*
 * Binds each VideoDetails.CommentBean to one comment row. Glide loads the bean's image into
 * my_video_icon, then the user name, time and content text are set. All three text views get the
 * content typeface from TypeFaceUtils. The base adapter calls convert for each row it shows.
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
import tts.project.a52live.bean.VideoDetails;

public class VideoCommenListAdapter extends BaseQuickAdapter<VideoDetails.CommentBean, BaseViewHolder> {


    public VideoCommenListAdapter(int layoutResId, List<VideoDetails.CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetails.CommentBean commentBean) {

        // The icon's visibility is never changed here; every row passes the bean's image straight
        // to Glide with all disk caching.
        Glide.with(mContext).load(commentBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) helper.getView(R.id.my_video_icon)));


        helper.setText(R.id.item_video_detial_commen_username, commentBean.getUsername());
        helper.setText(R.id.item_video_detial_commen_time, commentBean.getIntime());
        helper.setText(R.id.item_video_detial_commen_content, commentBean.getContent());


        // This adapter uses createContentTypeface, while the store and post lists use
        // createTitleTypeface.
        Typeface typeface= TypeFaceUtils.createContentTypeface(mContext);

        TextView username = helper.getView(R.id.item_video_detial_commen_username);
        TextView content = helper.getView(R.id.item_video_detial_commen_content);
        TextView time = helper.getView(R.id.item_video_detial_commen_time);
        username.setTypeface(typeface);
        content.setTypeface(typeface);
        time.setTypeface(typeface);





    }


}
