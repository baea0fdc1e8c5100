/*
 * Binds coin-history rows from My52CoinBean.ListBean: an avatar, the record time, a type label,
 * the username and the amount from getMoney. The type label is picked from the state string. All
 * four text views get the content typeface before any text is set.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.My52CoinBean;

public class My52CoinListAdapter2 extends BaseQuickAdapter<My52CoinBean.ListBean, BaseViewHolder> {

    public My52CoinListAdapter2(int layoutResId, List<My52CoinBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, My52CoinBean.ListBean coinBean) {

        final Typeface typeFace = TypeFaceUtils.createContentTypeface(mContext);
        baseViewHolder.getAdapterPosition();

        //加载圆形图片
        Glide.with(mContext).load(coinBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) baseViewHolder.getView(R.id.icon));
        TextView type = baseViewHolder.getView(R.id.type);
        TextView nickname = baseViewHolder.getView(R.id.nickname);
        TextView count = baseViewHolder.getView(R.id.count);
        TextView time = baseViewHolder.getView(R.id.time);
        time.setTypeface(typeFace);
        type.setTypeface(typeFace);
        nickname.setTypeface(typeFace);
        count.setTypeface(typeFace);

        time.setText(coinBean.getIntime());
        // Only the exact strings "1" and "2" select 投票 and 赠送, and any other state, null included,
        // shows 我也监理. Calling equals on the literal keeps a null state from throwing.
        if ("1".equals(coinBean.getState())) {
            type.setText("投票");
        }else if ("2".equals(coinBean.getState())) {
            type.setText("赠送");
        }else {
            type.setText("我也监理");
        }
        nickname.setText(coinBean.getUsername());
        // The amount is shown exactly as getMoney returns it, with no formatting.
        count.setText(coinBean.getMoney());
    }
}
