package tts.project.a52live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.GiftBeans;

/**
 * One page of the gift popup: the slice of the gift list for page pageIndex, PAGE_SIZE gifts per
 * page. Tapping a gift checks it and unchecks every other gift of the list (all pages), so at most
 * one gift is checked when the send button scans the list; tapping the checked gift unchecks it.
 */
public class HomeClaseeGridViewAdapter extends BaseAdapter {
    public static final int PAGE_SIZE = 10;
    private Context mContext;
    private List<GiftBeans> mList;
    private int mPageIndex;

    public HomeClaseeGridViewAdapter(Context context, List<GiftBeans> list, int pageIndex) {
        this.mContext = context;
        this.mList = list;
        this.mPageIndex = pageIndex;
    }

    @Override
    public int getCount() {
        // For example, with 23 gifts, pages 0 and 1 show 10 each and page 2 shows 3.
        return Math.min(PAGE_SIZE, mList.size() - mPageIndex * PAGE_SIZE);
    }

    @Override
    public GiftBeans getItem(int position) {
        // The position is relative to the page, so the page offset is added to index the shared
        // list.
        return mList.get(mPageIndex * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        // The index in the whole list, so ids are unique across pages.
        return mPageIndex * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gift_grid, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.gift_grid_img);
            holder.name = (TextView) convertView.findViewById(R.id.gift_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftBeans gift = getItem(position);
        Glide.with(mContext).load(gift.getImg()).into(holder.img);
        holder.name.setText(gift.getName());
        // The selected state draws the checked look.
        convertView.setSelected(gift.ischecked());
        // Set again on every bind, because a recycled view may now show a different gift.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the loop, since the loop also clears this gift.
                boolean check = !gift.ischecked();
                // mList is shared by all pages, so this clears gifts on other pages too.
                for (GiftBeans other : mList) {
                    other.setIschecked(false);
                }
                gift.setIschecked(check);
                refreshPages(parent);
            }
        });
        return convertView;
    }

    /**
     * Redraws every page grid held by the pager around this grid, since a tap may uncheck a gift
     * on another page.
     */
    private void refreshPages(ViewGroup grid) {
        ViewParent pager = grid.getParent();
        // Without a parent container, only this grid is redrawn.
        if (!(pager instanceof ViewGroup)) {
            notifyDataSetChanged();
            return;
        }
        ViewGroup pages = (ViewGroup) pager;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof GridView && ((GridView) page).getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) ((GridView) page).getAdapter()).notifyDataSetChanged();
            }
        }
    }

    class ViewHolder {
        public ImageView img;
        public TextView name;
    }
}
