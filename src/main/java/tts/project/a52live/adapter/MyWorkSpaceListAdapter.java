/*
 * Binds live-room rows from MyWorkSpaceBean: the streamer's nickname, viewer count, online state,
 * region name, a round avatar and a cover picture. Unlike the other adapters here, it builds its
 * typeface straight from an asset file on every bind. It applies that typeface to all four text
 * views before their text is set. Both images load through Glide with full disk caching.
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

import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;
import tts.project.a52live.bean.MyWorkSpaceBean;

public class MyWorkSpaceListAdapter extends BaseQuickAdapter<MyWorkSpaceBean, BaseViewHolder> {

    public MyWorkSpaceListAdapter(int layoutResId, List<MyWorkSpaceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyWorkSpaceBean workSpaceBean) {
        // createFromAsset reads and parses the font file each time a row is bound, and it throws a
        // RuntimeException if the asset is not found.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "FZSSJW.TTF");
        TextView item_live_list_watch_count = baseViewHolder.getView(R.id.item_live_list_watch_count);
        TextView item_live_list_state = baseViewHolder.getView(R.id.item_live_list_state);
        TextView item_live_list_address = baseViewHolder.getView(R.id.item_live_list_address);
        TextView item_live_list_nickname = baseViewHolder.getView(R.id.item_live_list_nickname);
        CircleImageView item_live_list_icon = baseViewHolder.getView(R.id.item_live_list_icon);
        ImageView item_live_list_pic = baseViewHolder.getView(R.id.item_live_list_pic);

        item_live_list_watch_count.setTypeface(typeFace);
        item_live_list_state.setTypeface(typeFace);
        item_live_list_address.setTypeface(typeFace);
        item_live_list_nickname.setTypeface(typeFace);
        baseViewHolder.setText(R.id.item_live_list_nickname,workSpaceBean.getUsername());
        baseViewHolder.setText(R.id.item_live_list_watch_count,workSpaceBean.getNums());
        // Only the string "1" counts as online and shows 正在直播; null or any other value shows 未直播.
        baseViewHolder.setText(R.id.item_live_list_state,("1".equals(workSpaceBean.getIs_online()) ? "正在直播" : "未直播"));
        baseViewHolder.setText(R.id.item_live_list_address,workSpaceBean.getRegion_name());

        // The round avatar comes from getUser_img, while the cover picture below comes from
        // getImg.
        Glide.with(mContext)
                .load(workSpaceBean.getUser_img())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(item_live_list_icon);
        Glide.with(mContext).load(workSpaceBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(item_live_list_pic);
    }
}
