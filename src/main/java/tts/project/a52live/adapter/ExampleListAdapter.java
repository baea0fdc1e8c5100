/*
 * Binds ExamplesBean entries to rows with a title in the title typeface and, when the entry has an
 * image URL, an image loaded by Glide with full disk caching.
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

import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.ExamplesBean;

public class ExampleListAdapter extends BaseQuickAdapter<ExamplesBean, BaseViewHolder> {


    public ExampleListAdapter(@LayoutRes int layoutResId, @Nullable List<ExamplesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExamplesBean examplesBean) {
        ImageView icon = baseViewHolder.getView(R.id.icon);
        // With a null image URL no load is started, and the image view is left as it is.
        if(examplesBean.getImgs()!=null) {
            Glide.with(mContext).load(examplesBean.getImgs()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) baseViewHolder.getView(R.id.iccon));
        }
        baseViewHolder.setText(R.id.content,examplesBean.getTitle());


        // The title typeface from TypeFaceUtils covers the text set just above, since it is
        // applied to the same content view.
        Typeface face = TypeFaceUtils.createTitleTypeface(mContext);
        TextView content=baseViewHolder.getView(R.id.content);
        content.setTypeface(face);
    }
}
