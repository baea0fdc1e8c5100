/*
 * Lists the people in a room: each MemberBean row gets an avatar in a round image view, the
 * username and the signature text.
 */
package tts.project.a52live.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;
import tts.project.a52live.bean.MemberBean;

/**
 * 房间内的人物列表适配器
 * icon,昵称,签名
 */
public class RoomPersonListAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    public RoomPersonListAdapter(int layoutResId, List<MemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MemberBean memberBean) {
        //加载圆形图片
        CircleImageView icon = baseViewHolder.getView(R.id.me_fragment_icon);
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so an avatar URL seen before loads from cache.
        Glide.with(mContext).load(memberBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
        baseViewHolder.setText(R.id.nickname, memberBean.getUsername());
        // A viewer with no signature gets an empty line.
        baseViewHolder.setText(R.id.content, memberBean.getAutograph());
    }
}
