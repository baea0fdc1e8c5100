/*
 * Feeds live rooms to an AdapterView through the platform BaseAdapter, using the item_live_list
 * layout. A view holder stored as the row's tag means each inflated row has its views looked up
 * only once. getView fills the holder's views from the room at the given position: the texts are
 * drawn in the asset font, and the avatar and cover are loaded by Glide when their URLs are
 * non-null. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged themselves.
 */
package tts.project.a52live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.LiveRoomBean;

public class LiveListViewAdapter extends BaseAdapter {
    /**
     * This context is used to inflate rows, open the asset font and scope the Glide loads.
     */
    private Context mContext;
    private List<LiveRoomBean> mList;

    public LiveListViewAdapter(Context context, List<LiveRoomBean> list) {
        mContext = context;
        mList = list;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        LiveListViewAdapter.ViewHolder holder;
        // A null convertView means a fresh row: it is inflated, its six views are found and kept
        // in a ViewHolder set as the tag. A reused row gets that holder back from its tag instead.
        if (convertView == null) {
            holder = new LiveListViewAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_list, null, false);
            holder.item_live_list_icon= (ImageView) convertView.findViewById(R.id.item_live_list_icon);
            holder.item_live_list_pic= (ImageView) convertView.findViewById(R.id.item_live_list_pic);
            holder.item_live_list_address= (TextView) convertView.findViewById(R.id.item_live_list_address);
            holder.item_live_list_state= (TextView) convertView.findViewById(R.id.item_live_list_state);
            holder.item_live_list_watch_count= (TextView) convertView.findViewById(R.id.item_live_list_watch_count);
            holder.item_live_list_nickname= (TextView) convertView.findViewById(R.id.item_live_list_nickname);
            convertView.setTag(holder);
        }else {
            holder = (LiveListViewAdapter.ViewHolder) convertView.getTag();
        }
        // The font is loaded from the assets file on every getView call and applied to all four
        // text views.
        Typeface face = Typeface.createFromAsset(mContext.getAssets(),"FZSSJW.TTF");
        holder.item_live_list_watch_count.setTypeface(face);
        holder.item_live_list_state.setTypeface(face);
        holder.item_live_list_address.setTypeface(face);
        holder.item_live_list_nickname.setTypeface(face);

        holder.item_live_list_nickname.setText(mList.get(position).getUsername());
        holder.item_live_list_watch_count.setText(mList.get(position).getNums());
        holder.item_live_list_state.setText("直播中");
        holder.item_live_list_address.setText(mList.get(position).getRegion_name());
        // Each image is loaded only when its URL is non-null; otherwise that view is left
        // untouched.
        if(mList.get(position).getUser_img()!=null){
            Glide.with(mContext).load(mList.get(position).getUser_img()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.item_live_list_icon);
        }
        if(mList.get(position).getImg()!=null){
            Glide.with(mContext).load(mList.get(position).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.item_live_list_pic);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LiveRoomBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    /**
     * Holds the six views of one row and lives on as that row's tag.
     */
    class ViewHolder{
        public ImageView item_live_list_icon;
        public ImageView item_live_list_pic;
        public TextView item_live_list_address;
        public TextView item_live_list_state;
        public TextView item_live_list_watch_count;
        public TextView item_live_list_nickname;
    }
}
