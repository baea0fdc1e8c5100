/*
 * Binds live rooms to RecyclerView cards. The host avatar and the cover image are loaded through
 * Glide with full disk caching, then the nickname, viewer count, region name and a fixed live
 * label are written. Every view is written on each bind, so a reused card carries nothing over
 * from the room it showed before.
 */
package tts.project.a52live.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.LiveRoomBean;

public class LiveFragmentListAdapter extends BaseQuickAdapter<LiveRoomBean, BaseViewHolder> {


    public LiveFragmentListAdapter(@LayoutRes int layoutResId, @Nullable List<LiveRoomBean> data) {
        // Apart from passing the layout and the list to the base adapter, construction does
        // nothing; the list may be null.
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveRoomBean liveRoomBean) {
        // Of the two image views, icon takes the host's user image and pic takes the room's own
        // image.
        ImageView item_live_list_icon= baseViewHolder.getView(R.id.item_live_list_icon);
        ImageView item_live_list_pic= baseViewHolder.getView(R.id.item_live_list_pic);

        // A null image URL clears the view, so a recycled card does not keep the previous room's
        // image.
        if(liveRoomBean.getUser_img()!=null){
            Glide.with(mContext).load(liveRoomBean.getUser_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(item_live_list_icon);
        } else {
            Glide.clear(item_live_list_icon);
        }

        if(liveRoomBean.getImg()!=null){
            Glide.with(mContext).load(liveRoomBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(item_live_list_pic);
        } else {
            Glide.clear(item_live_list_pic);
        }
        TextView item_live_list_address= baseViewHolder.getView(R.id.item_live_list_address);
        TextView item_live_list_state= baseViewHolder.getView(R.id.item_live_list_state);
        TextView item_live_list_watch_count= baseViewHolder.getView(R.id.item_live_list_watch_count);
        TextView item_live_list_nickname= baseViewHolder.getView(R.id.item_live_list_nickname);

        // Unlike LiveListViewAdapter, this adapter applies no custom typeface, so the text keeps
        // the layout's style.
        item_live_list_nickname.setText(liveRoomBean.getUsername());
        // The state view shows the "直播中" label, and the watch-count view the room's viewers.
        item_live_list_watch_count.setText(liveRoomBean.getNums());
        item_live_list_state.setText("直播中");
        item_live_list_address.setText(liveRoomBean.getRegion_name());
    }
}
