/*
 * Binds ExamplesBean entries to simple rows holding a title and an image; it shares the bean type
 * with ExampleListAdapter but binds views with other ids.
 */
package tts.project.a52live.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.ExamplesBean;

public class ExamplesListAdapter extends BaseQuickAdapter<ExamplesBean, BaseViewHolder> {


    public ExamplesListAdapter(@LayoutRes int layoutResId, @Nullable List<ExamplesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExamplesBean examplesBean) {
        ImageView img= baseViewHolder.getView(R.id.img);
        baseViewHolder.setText(R.id.text,examplesBean.getTitle());
        // The image is requested with full disk caching for every entry, with no null check on the
        // URL.
        Glide.with(mContext).load(examplesBean.getImgs()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
    }
}
