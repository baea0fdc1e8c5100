/*
 * Fills each fan row with the fan's avatar, username and signature text, loading the avatar
 * through Glide with full disk caching.
 */
package tts.project.a52live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.MyFansBean;

/**
 * 我的粉丝列表适配器
 */
public class MyFansListAdapter extends BaseQuickAdapter<MyFansBean, BaseViewHolder> {

    public MyFansListAdapter(int layoutResId, List<MyFansBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyFansBean fansBean) {
        //加载圆形图片
        Glide.with(mContext).load(fansBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) baseViewHolder.getView(R.id.item_fans_icon));
        baseViewHolder.setText(R.id.item_fans_nickname, fansBean.getUsername());
        // A fan with no signature gets an empty line.
        baseViewHolder.setText(R.id.item_fans_money, fansBean.getAutograph());
        // Setting a click listener on the row root makes that view clickable, so taps on the row
        // are taken by it.
        RelativeLayout item_fans_root = baseViewHolder.getView(R.id.item_fans_root);
        item_fans_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
