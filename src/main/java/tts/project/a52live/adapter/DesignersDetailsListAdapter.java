/*
 * Binds designer entries to detail rows with a round avatar, a nickname and a signature, putting a
 * placeholder text in place of a missing name or signature. It then applies one content typeface
 * to both text views. Convert runs for every bound row, new or reused, so each view is written on
 * every call.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.DesignersListBean;

public class DesignersDetailsListAdapter extends BaseQuickAdapter<DesignersListBean,BaseViewHolder> {

    public DesignersDetailsListAdapter(@LayoutRes int layoutResId, @Nullable List<DesignersListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DesignersListBean designerBean) {

        // A null image URL shows the bundled default avatar instead of starting a Glide load.
        if(designerBean.getImg()!=null) {
            Glide.with(mContext).load(designerBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into((CircleImageView) baseViewHolder.getView(R.id.me_fragment_icon));
        }else{
            ((ImageView)baseViewHolder.getView(R.id.me_fragment_icon)).setImageResource(R.drawable.morentouxiang);
        }
        baseViewHolder.setText(R.id.nickname,designerBean.getUsername());
        // Only null counts as missing here, so an empty signature shows as blank rather than as
        // the placeholder.
        if(designerBean.getAutograph()!=null) {
            baseViewHolder.setText(R.id.content,designerBean.getAutograph());
        }else{
            baseViewHolder.setText(R.id.content,"未设置");
        }

        if(designerBean.getUsername()!=null) {
            baseViewHolder.setText(R.id.nickname,designerBean.getUsername());
        }else{
            baseViewHolder.setText(R.id.nickname,"未设置");
        }

        // The typeface comes from TypeFaceUtils on each bind and is set after the text, so it
        // applies to both views whichever branch ran above.
        Typeface face = TypeFaceUtils.createContentTypeface(mContext);
        TextView nickname=baseViewHolder.getView(R.id.nickname);
        TextView content=baseViewHolder.getView(R.id.content);
        nickname.setTypeface(face);
        content.setTypeface(face);

    }
}
