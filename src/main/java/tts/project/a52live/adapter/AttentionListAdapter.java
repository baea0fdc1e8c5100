/*
 * Binds each followed-user entry to a list row: an avatar loaded by Glide with full disk caching,
 * then nickname, grade and signature written into their text views. The adapter keeps no state of
 * its own. The base quick adapter calls convert for every row it binds, new or reused, so each
 * call must overwrite every field of the row.
 */
package tts.project.a52live.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.AttentionBean;

public class AttentionListAdapter extends BaseQuickAdapter<AttentionBean,BaseViewHolder> {

    /**
     * The list may be null, as its annotation allows, and is handed to the base adapter as is.
     */
    public AttentionListAdapter(@LayoutRes int layoutResId, @Nullable List<AttentionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AttentionBean attentionBean) {
        //加载头像
        Glide.with(mContext).load(attentionBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) baseViewHolder.getView(R.id.item_attention_icon));
        //设置昵称
        baseViewHolder.setText(R.id.item_attention_nickname,attentionBean.getUsername());
        baseViewHolder.setText(R.id.item_attention_guanzhu_level,attentionBean.getGrade());
        // A user with no signature gets an empty line.
        baseViewHolder.setText(R.id.item_attention_money,attentionBean.getAutograph());
        ImageView into = baseViewHolder.getView(R.id.item_attention_into);
        into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }
}
