/*
 * Binds each MyVideoBean to one row: Glide loads the bean's img into my_video_icon and its
 * video_img into my_video_big_icon, and the comment count and user name are set as text.
 */
package tts.project.a52live.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.MyVideoBean;

public class VideoListAdapter extends BaseQuickAdapter<MyVideoBean, BaseViewHolder> {


    public VideoListAdapter(int layoutResId, List<MyVideoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyVideoBean videoBean) {

        Glide.with(mContext).load(videoBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) helper.getView(R.id.my_video_icon)));
        // Both loads use DiskCacheStrategy.ALL, and neither image view's visibility is touched, so
        // every row shows both image views whatever the bean holds.
        Glide.with(mContext).load(videoBean.getVideo_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) helper.getView(R.id.my_video_big_icon)));
        helper.setText(R.id.my_video_commen_count,videoBean.getComment_count());
        helper.setText(R.id.my_video_nickname,videoBean.getUsername());



    }


}
