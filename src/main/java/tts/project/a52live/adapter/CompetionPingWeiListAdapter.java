/*
 * Binds judge entries to rows with a round avatar, a nickname and a signature, and puts a
 * placeholder text in place of a missing name or signature. Each row is filled from its bean alone
 * during convert, which runs for new and reused rows alike, so every branch writes its view.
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

import tts.moudle.api.utils.TextUtils;
import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;
import tts.project.a52live.bean.CompetitionPingWeiBean;

public class CompetionPingWeiListAdapter extends BaseQuickAdapter<CompetitionPingWeiBean, BaseViewHolder> {


    public CompetionPingWeiListAdapter(@LayoutRes int layoutResId, @Nullable List<CompetitionPingWeiBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CompetitionPingWeiBean pingWeiBean) {

        // Only a null URL falls back to the bundled default avatar drawable; an empty string still
        // goes to Glide.
        if(pingWeiBean.getImg()!=null) {
            Glide.with(mContext).load(pingWeiBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into((CircleImageView) baseViewHolder.getView(R.id.me_fragment_icon));
        }else{
            ((ImageView)baseViewHolder.getView(R.id.me_fragment_icon)).setImageResource(R.drawable.morentouxiang);
        }

         // This write is provisional: the username check further down sets the nickname view again
         // and decides what finally shows.
         baseViewHolder.setText(R.id.nickname,pingWeiBean.getUsername());
        if(!TextUtils.isEmpty(pingWeiBean.getAutograph())) {
            baseViewHolder.setText(R.id.content,pingWeiBean.getAutograph());
        }else{
            baseViewHolder.setText(R.id.content,"未设置");
        }

        if(!TextUtils.isEmpty(pingWeiBean.getUsername())) {
            baseViewHolder.setText(R.id.nickname,pingWeiBean.getUsername());
        }else{
            baseViewHolder.setText(R.id.nickname,"未设置");
        }

    }
}
