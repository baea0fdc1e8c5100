/*
 * Binds LuntanDetails.Pllist items: each row gets the content, intime and username strings, plus
 * an image that Glide loads into my_icon.
 */
package tts.project.a52live.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.LuntanDetails;

public class PlAdapter extends BaseQuickAdapter<LuntanDetails.Pllist, BaseViewHolder> {
    public PlAdapter(int layoutResId, List<LuntanDetails.Pllist> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LuntanDetails.Pllist luntanDetailsPl) {
        baseViewHolder.setText(R.id.content, luntanDetailsPl.getContent());
        baseViewHolder.setText(R.id.intime, luntanDetailsPl.getIntime());
        baseViewHolder.setText(R.id.username, luntanDetailsPl.getUsername());
        ImageView img = baseViewHolder.getView(R.id.my_icon);
        // No cache strategy is set here, so Glide's default disk caching applies.
        Glide.with(mContext).load(luntanDetailsPl.getImg()).into(img);
    }
}
