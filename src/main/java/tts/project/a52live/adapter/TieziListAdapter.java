/*
 * Binds each TieZiBean to one list row: an optional icon loaded through Glide, then the user name,
 * content, comment count and praise count, and finally the title typeface on those four text
 * views. The base adapter calls convert for each row it shows and reuses row views, so the icon's
 * visibility is set in both branches.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.TieZiBean;

public class TieziListAdapter extends BaseQuickAdapter<TieZiBean, BaseViewHolder> {


    public TieziListAdapter(int layoutResId, List<TieZiBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TieZiBean tieZiBean) {
        ImageView icon = helper.getView(R.id.icon);
        // Only null hides the icon; any non-null value, an empty string included, is handed to
        // Glide. VISIBLE is set here because a reused row may still be GONE from a previous item.
        if (tieZiBean.getImg() != null) {
            icon.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL lets Glide keep the fetched data and the resized result on
            // disk.
            Glide.with(mContext).load(tieZiBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(((ImageView) helper.getView(R.id.icon)));

        } else {
            icon.setVisibility(View.GONE);
        }

        helper.setText(R.id.username, tieZiBean.getUsername());
        helper.setText(R.id.content, tieZiBean.getContent());
        helper.setText(R.id.pinglun_shu, tieZiBean.getComment_count());
        helper.setText(R.id.dianzan_shu, tieZiBean.getPraise_count());

        Typeface typeface = TypeFaceUtils.createTitleTypeface(mContext);


        TextView username = helper.getView(R.id.username);
        TextView content = helper.getView(R.id.content);
        TextView pinglun_shu = helper.getView(R.id.pinglun_shu);
        TextView dianzan_shu = helper.getView(R.id.dianzan_shu);
        username.setTypeface(typeface);
        dianzan_shu.setTypeface(typeface);
        pinglun_shu.setTypeface(typeface);
        content.setTypeface(typeface);


    }


}
