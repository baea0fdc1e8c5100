/*
 * Binds each DimendsListBean to a row showing its price and its getMasonry_nums value, both in the
 * title typeface.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.DimendsListBean;

public class DimendListAdapter extends BaseQuickAdapter<DimendsListBean,BaseViewHolder> {


    public DimendListAdapter(@LayoutRes int layoutResId, @Nullable List<DimendsListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DimendsListBean dimendsBean) {

        // The typeface is fetched through TypeFaceUtils on every bind and applied to both text
        // views before their text is set.
        Typeface titleTypeface=TypeFaceUtils.createTitleTypeface(mContext);
        TextView middle_count=baseViewHolder.getView(R.id.middle_count);
        TextView midddle_money=baseViewHolder.getView(R.id.midddle_money);
        midddle_money.setTypeface(titleTypeface);
        middle_count.setTypeface(titleTypeface);
        // The price gets a yen sign and a space in front, so a price of 30 shows as "¥ 30".
        baseViewHolder.setText(R.id.midddle_money,"¥ "+dimendsBean.getPrice());
        baseViewHolder.setText(R.id.middle_count,dimendsBean.getMasonry_nums());

    }
}
