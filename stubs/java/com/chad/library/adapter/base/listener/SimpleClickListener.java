// Stand-in for BaseRecyclerViewAdapterHelper's SimpleClickListener (com.chad.library), written from
// this app's callers: the base of the click listeners added with RecyclerView.addOnItemTouchListener.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Added to a RecyclerView as a touch listener, but it takes no touch events: the RecyclerView's
 * BaseQuickAdapter puts click listeners on its rows and registered child views, and hands each
 * click to the SimpleClickListeners added to that RecyclerView (position = data position).
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    /** A tap on a row. */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    /** A tap on a child view registered with BaseViewHolder.addOnClickListener. */
    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // This stub takes no touch events at all; the library's SimpleClickListener finds taps in
        // these events with a gesture detector.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
