// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (com.chad.library), written
// from this app's callers: taps on row child views registered with BaseViewHolder.addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemChildClick(adapter, view, position);
    }

    /** A registered child view was tapped; view is that child, position the row's index in adapter.getData(). */
    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
