// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener (com.chad.library), written from
// this app's callers: row taps of a RecyclerView's BaseQuickAdapter.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SimpleOnItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** A row was tapped; position is the index in adapter.getData(). */
    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);
}
