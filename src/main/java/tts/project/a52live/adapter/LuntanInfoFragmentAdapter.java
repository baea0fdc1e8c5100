/*
 * Shows LuntanDetails entries in which each item of type 1 holds a list, displayed in an inner
 * RecyclerView through a PlAdapter.
 */
package tts.project.a52live.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tts.project.a52live.R;
import tts.project.a52live.bean.LuntanDetails;

public class LuntanInfoFragmentAdapter extends BaseMultiItemQuickAdapter<LuntanDetails, BaseViewHolder> {

    public LuntanInfoFragmentAdapter(List data) {
        // The raw list goes to the base multi-item adapter, whose items report their own type;
        // type 1 is the only type with a layout registered here.
        super(data);
        // Type 1 is the one type, with the nested comment list that convert binds.
        this.addItemType(1, R.layout.item_luntanpl_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LuntanDetails luntanDetails) {
        int itemViewType = baseViewHolder.getItemViewType();
        switch (itemViewType) {
            case 1:
                RecyclerView recycleview=baseViewHolder.getView(R.id.recycleview);
                // A new layout manager and a new PlAdapter are created on every bind, so a reused
                // row shows the current item's list and not the one it showed before.
                LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
                recycleview.setLayoutManager(layoutManager);
                PlAdapter adapter=new PlAdapter(R.layout.item_luntanpl,luntanDetails.getList());
                recycleview.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

}
