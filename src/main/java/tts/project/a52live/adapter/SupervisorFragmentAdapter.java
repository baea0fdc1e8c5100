/*
 * Binds each LuntanBean to one list row, setting the title, user name, comment count and praise
 * count, and showing a Glide-loaded image only when the bean has one.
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

public class SupervisorFragmentAdapter extends BaseQuickAdapter<LuntanBean, BaseViewHolder> {


    public SupervisorFragmentAdapter(int layoutResId, List<LuntanBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LuntanBean luntanBean) {
        helper.setText(R.id.title, luntanBean.getTitle());
        // The user name goes into the view with id count.
        helper.setText(R.id.count, luntanBean.getUsername());
        helper.setText(R.id.comment_count, luntanBean.getComment_count());
        helper.setText(R.id.praise_count,luntanBean.getPraise_count());
        ImageView img = helper.getView(R.id.img);
        // An empty image string hides the view with GONE; the else branch must set VISIBLE again
        // because a reused row may still be GONE from an earlier item.
        if (luntanBean.getImg().isEmpty()) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(luntanBean.getImg()).into(img);

        }

    }


}
