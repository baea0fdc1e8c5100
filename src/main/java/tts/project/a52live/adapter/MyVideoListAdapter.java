/*
 * Binds MyVideoBean rows: Glide loads the video cover and the uploader's avatar, and the nickname
 * and comment count are shown in the title typeface.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.MyVideoBean;

public class MyVideoListAdapter extends BaseQuickAdapter<MyVideoBean, BaseViewHolder> {

    public MyVideoListAdapter(int layoutResId, List<MyVideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyVideoBean videoBean) {
        ImageView bigIcon = baseViewHolder.getView(R.id.my_video_big_icon);
        CircleImageView smallIcon = baseViewHolder.getView(R.id.my_video_icon);
        // These two loads set no disk cache strategy, so Glide's default applies, unlike the
        // adapters here that ask for DiskCacheStrategy.ALL.
        Glide.with(mContext).load(videoBean.getVideo_img()).into(bigIcon);
        Glide.with(mContext).load(videoBean.getImg()).into(smallIcon);

        // This adapter uses the title typeface, where most adapters in this package use the
        // content typeface.
        final Typeface typeFace = TypeFaceUtils.createTitleTypeface(mContext);
        TextView my_video_commen_count = baseViewHolder.getView(R.id.my_video_commen_count);
        TextView my_video_nickname = baseViewHolder.getView(R.id.my_video_nickname);
        my_video_commen_count.setTypeface(typeFace);
        my_video_nickname.setTypeface(typeFace);

        my_video_nickname.setText(videoBean.getUsername());
        my_video_commen_count.setText(videoBean.getComment_count());
    }
}
