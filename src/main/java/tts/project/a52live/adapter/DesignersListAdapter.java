/*
 * Shows one designer per grid cell as an image loaded by Glide from the entry's image URL; no text
 * is bound.
 */
package tts.project.a52live.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.DesignersListBean;

public class DesignersListAdapter extends BaseQuickAdapter<DesignersListBean,BaseViewHolder> {


    public DesignersListAdapter(@LayoutRes int layoutResId, @Nullable List<DesignersListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DesignersListBean designerBean) {
        ImageView icon= baseViewHolder.getView(R.id.item_simple_gridview_icon);
        // Unlike the detail list, this load sets no disk cache strategy, so Glide's default
        // caching applies, and a null URL is passed on without a check.
        Glide.with(mContext).load(designerBean.getImg()).into(icon);

    }
}
