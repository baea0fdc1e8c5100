/*
 * Shows a region-competition room list. Each LiveRoomBean row gets an icon loaded by Glide and a
 * title holding the bean's username in the title typeface.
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
import tts.project.a52live.bean.LiveRoomBean;

/**
 * 地区赛房间列表adapter
 * icon,title
 */
public class RegionCompetionListAdapter extends BaseQuickAdapter<LiveRoomBean, BaseViewHolder> {

    public RegionCompetionListAdapter(int layoutResId, List<LiveRoomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveRoomBean liveRoomBean) {
        ImageView icon = baseViewHolder.getView(R.id.icon);

        // Glide is called only when the bean has an image URL; with none, the icon view is not
        // touched in this bind.
        if(liveRoomBean.getImg() != null) {
            Glide.with(mContext).load(liveRoomBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) baseViewHolder.getView(R.id.icon));
        }
        baseViewHolder.setText(R.id.title, liveRoomBean.getUsername());
        // The typeface is applied after the text; the order does not matter, because setTypeface
        // only changes how the text is drawn.
        Typeface contentTypeface = TypeFaceUtils.createTitleTypeface(mContext);
        TextView title = baseViewHolder.getView(R.id.title);
        title.setTypeface(contentTypeface);
    }
}
