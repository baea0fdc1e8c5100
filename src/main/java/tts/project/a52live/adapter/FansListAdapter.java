/*
 * Binds fans or followed users to rows with an avatar, a name, a signature and a follow button.
 * The isFans flag, fixed at construction, decides for the whole list whether that button is shown,
 * while each row's button label comes from its own is_follow value. Taps on the button reach the
 * adapter's child-click listener, which convert registers for every row.
 */
package tts.project.a52live.adapter;

import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;
import tts.project.a52live.Util.TypeFaceUtils;
import tts.project.a52live.bean.FansBean;

public class FansListAdapter extends BaseQuickAdapter<FansBean,BaseViewHolder> {

   private boolean fans;
    public FansListAdapter(@LayoutRes int layoutResId, @Nullable List<FansBean> data,boolean isFans) {
        super(layoutResId, data);
        fans=isFans;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FansBean fansBean) {
        ImageView icon=baseViewHolder.getView(R.id.icon);
        // The avatar is shown and loaded only when the URL is non-null; nothing here hides it
        // again for a null URL.
        if(fansBean.getImg()!=null) {
             icon.setVisibility(View.VISIBLE);
             Glide.with(mContext).load(fansBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into((CircleImageView)baseViewHolder.getView(R.id.icon));
        }
         // Registering the button id lets the base adapter pass its taps, with the row position,
         // to any OnItemChildClickListener set on this adapter.
         baseViewHolder.addOnClickListener(R.id.guanzhu);
        baseViewHolder.setText(R.id.username,fansBean.getUsername());
        baseViewHolder.setText(R.id.content,fansBean.getAutograph());
        Typeface face = TypeFaceUtils.createTitleTypeface(mContext);
        TextView username=baseViewHolder.getView(R.id.username);
        TextView guanzhu=baseViewHolder.getView(R.id.guanzhu);
        if(fans){
            guanzhu.setVisibility(View.VISIBLE);
        }else{
            guanzhu.setVisibility(View.GONE);
        }
        // Calling equals on the literal makes a null is_follow fall into the else branch; for
        // example "1" gives the first label, while "0" or null gives the second.
        if("1".equals(fansBean.getIs_follow())) {
            guanzhu.setText("关注");
        }else{
            guanzhu.setText("已关注");
        }
        TextView content=baseViewHolder.getView(R.id.content);
        username.setTypeface(face);
        guanzhu.setTypeface(face);
        content.setTypeface(face);
    }
}
