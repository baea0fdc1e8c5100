/*
 * Creates one center-cropped, full-size ImageView per BannerBean when the pager asks for a page,
 * loads its picture with Glide, and removes it again when the page is dropped. The view itself
 * serves as the page key.
 */
package tts.moudle.api.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import tts.moudle.api.bean.BannerBean;

/**
 * Pages of a BannerView: one picture per BannerBean.
 */
public class BannerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerBean> data;

    public BannerAdapter(Context context, List<BannerBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing, so the adapter can be built before any
        // banner data exists.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerBean bean = data.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(bean.getImg()).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, so the container does not keep pages that
        // have scrolled away.
        container.removeView((View) object);
    }
}
