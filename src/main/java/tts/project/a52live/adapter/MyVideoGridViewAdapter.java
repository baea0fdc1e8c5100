/*
 * Supplies MyVideoBean items to an AdapterView through the BaseAdapter contract. getCount, getItem
 * and getItemId read straight from the list passed to the constructor, and getView builds or
 * reuses a row view. A new row inflates item_my_video, looks up its four child views once and
 * stores them in a ViewHolder set as the view's tag. A recycled row gets that holder back from the
 * tag. Each bind then sets the nickname and comment count and loads or clears the cover and the
 * avatar.
 */
package tts.project.a52live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import tts.moudle.api.widget.CircleImageView;
import tts.project.a52live.R;
import tts.project.a52live.bean.MyVideoBean;

public class MyVideoGridViewAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, and it must be non-null because getCount calls size
     * on it.
     */
    private List<MyVideoBean> mList;
    private Context mContext;
    private boolean isTrue;

    public MyVideoGridViewAdapter(List<MyVideoBean> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MyVideoBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the item's place in the list rather
        // than the item itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when the AdapterView has no view to recycle; otherwise its tag
        // already holds the ViewHolder stored below.
        if (convertView == null) {
            holder = new ViewHolder();
            View view = View.inflate(parent.getContext(), R.layout.item_my_video, null);

            holder.my_video_big_icon = (ImageView) view.findViewById(R.id.my_video_big_icon);
            holder.my_video_icon = (CircleImageView)view.findViewById(R.id.my_video_icon);
            holder.my_video_commen_count = (TextView)view.findViewById(R.id.my_video_commen_count);
            holder.my_video_nickname= (TextView)view.findViewById(R.id.my_video_nickname);
            view.setTag(holder);
            convertView = view;

        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.my_video_nickname.setText(mList.get(position).getUsername());
        holder.my_video_commen_count.setText(mList.get(position).getComment_count());
        // A null image clears the view, so a recycled view does not keep the previous item's
        // picture.
        if(mList.get(position).getVideo_img() != null) {
            Glide.with(parent.getContext()).load(mList.get(position).getVideo_img())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.my_video_big_icon);
        } else {
            Glide.clear(holder.my_video_big_icon);
        }
        if(mList.get(position).getImg() != null) {
            Glide.with(parent.getContext()).load(mList.get(position).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.my_video_icon);
        } else {
            Glide.clear(holder.my_video_icon);
        }

        return convertView;
    }


    class ViewHolder {
        public ImageView my_video_big_icon;
        public CircleImageView my_video_icon ;
        public TextView my_video_commen_count;
        public TextView my_video_nickname;
    }
}
