/*
 * Binds LuntanBean entries to rows with a title, a username, comment and praise counts, and an
 * optional image.
 */
package tts.project.a52live.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.LuntanBean;

public class FitmentFragmentAdapter extends BaseQuickAdapter<LuntanBean, BaseViewHolder> {

    public FitmentFragmentAdapter(int layoutResId, List<LuntanBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LuntanBean luntanBean) {
        baseViewHolder.setText(R.id.title, luntanBean.getTitle());
        baseViewHolder.setText(R.id.count, luntanBean.getUsername());
        baseViewHolder.setText(R.id.comment_count, luntanBean.getComment_count());
        baseViewHolder.setText(R.id.praise_count, luntanBean.getPraise_count());
        ImageView img = baseViewHolder.getView(R.id.img);
        // getImg must not be null here, since isEmpty is called on it directly. An empty URL hides
        // the image view; any other URL shows it and loads it with Glide.
        if (luntanBean.getImg().isEmpty()) {
            img.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE again matters because rows are reused: a row that was hidden for an
            // earlier empty URL would otherwise stay hidden.
            img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(luntanBean.getImg()).into(img);
        }
    }
}
