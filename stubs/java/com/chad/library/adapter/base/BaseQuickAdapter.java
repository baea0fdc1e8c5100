// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library), written from this
// app's callers: rows inflated from one layout and bound by convert, one header area, an empty view,
// load-more paging and the clicks that reach the listener classes in the listener package.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions: the header area (if any header was added) is position 0; then either the data
 * rows or, when the data is empty and an empty view is set, the empty view.
 * <p>
 * Clicks: every data row's itemView gets an OnClickListener (still after convert, which may set one
 * on the row view too: that one runs first), and every view registered with
 * {@link BaseViewHolder#addOnClickListener(int)} gets one too. A click (a real tap or a plain
 * {@code performClick()}) is handed to each {@link SimpleClickListener} added to the RecyclerView with
 * addOnItemTouchListener, with the data position (the header not counted). The touch listeners
 * themselves consume no touch events. The header and the empty view get no click.
 * <p>
 * Load more: when the last data row is bound (the list reached its end), the load-more listener is
 * called once (posted to the main looper); loadMoreComplete() allows the next call, loadMoreFail()
 * lets the next reach of the last row ask again, loadMoreEnd() stops them until setNewData.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;

    /** Asked for the next page when the list has been shown down to its last row. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private RecyclerView mRecyclerView;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the list and resets the load-more state. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    /** Adds a view to the header area shown above the rows. */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Sets the view shown (below the header) while the data list is empty; replaces an earlier one. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** The page asked for has arrived; the next reach of the last row asks again. */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /** The page asked for did not arrive; the next reach of the last row asks again. */
    public void loadMoreFail() {
        // Unlike the library, which shows a failure footer and asks again only when that footer is
        // tapped.
        mLoading = false;
    }

    /** There are no more pages; no more load-more calls until setNewData. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    private int getHeaderCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmptyView() {
        return mData.isEmpty() && mEmptyLayout != null;
    }

    /** The view type of the data row at dataIndex; one type unless a subclass has several. */
    protected int getDataItemType(int dataIndex) {
        return 0;
    }

    /** The layout inflated for a data row of the given view type. */
    protected int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public int getItemCount() {
        // Unlike BaseRecyclerViewAdapterHelper, no load-more footer row is counted, and the header
        // stays above the empty view, where the library by default shows the empty view alone
        // unless setHeaderAndEmpty(true).
        return getHeaderCount() + (showsEmptyView() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        return getDataItemType(position - headerCount);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Every adapter of the app uses BaseViewHolder itself as K.
        if (viewType == HEADER_VIEW) {
            return (K) new BaseViewHolder(detach(mHeaderLayout));
        }
        if (viewType == EMPTY_VIEW) {
            return (K) new BaseViewHolder(detach(mEmptyLayout));
        }
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutResId(viewType), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        holder.adapter = this;
        itemView.setOnClickListener(new RowClick(holder, null));
        return (K) holder;
    }

    /** The row's item click, after the click listener the row's convert put on the row view itself, if any. */
    private class RowClick implements View.OnClickListener {
        private final BaseViewHolder holder;
        private final View.OnClickListener own;

        RowClick(BaseViewHolder holder, View.OnClickListener own) {
            this.holder = holder;
            this.own = own;
        }

        @Override
        public void onClick(View v) {
            if (own != null) {
                own.onClick(v);
            }
            dispatchClick(holder, v, false);
        }
    }

    /**
     * A row tap stays an item click when convert gave the row view a click listener of its own
     * (the listeners watch the RecyclerView's touches, not the row view's click listener).
     */
    private void keepRowClick(BaseViewHolder holder) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(holder.itemView);
            Field click = listeners.getClass().getDeclaredField("mOnClickListener");
            click.setAccessible(true);
            View.OnClickListener current = (View.OnClickListener) click.get(listeners);
            if (!(current instanceof BaseQuickAdapter.RowClick)) {
                holder.itemView.setOnClickListener(new RowClick(holder, current));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        int dataIndex = position - getHeaderCount();
        convert(holder, mData.get(dataIndex));
        keepRowClick(holder);
        // The library asks when its load-more footer row is bound; with no footer here, binding
        // the last data row asks instead.
        if (dataIndex == mData.size() - 1 && mLoadMoreListener != null && !mLoading && !mLoadMoreEnd) {
            mLoading = true;
            // Posted: the listener starts a request whose reply changes the adapter, which must not
            // happen while the RecyclerView is laying out.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // The header and the empty view take a whole grid line.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == EMPTY_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    /** Hands a row click (child == false) or a registered child view's click to the RecyclerView's click listeners. */
    void dispatchClick(BaseViewHolder holder, View view, boolean child) {
        int position = holder.getLayoutPosition() - getHeaderCount();
        if (mRecyclerView == null || position < 0 || position >= mData.size()) {
            return;
        }
        for (RecyclerView.OnItemTouchListener listener : touchListeners(mRecyclerView)) {
            if (listener instanceof SimpleClickListener) {
                if (child) {
                    ((SimpleClickListener) listener).onItemChildClick(this, view, position);
                } else {
                    ((SimpleClickListener) listener).onItemClick(this, view, position);
                }
            }
        }
    }

    /**
     * The listeners added with RecyclerView.addOnItemTouchListener (RecyclerView 25.3.1 offers no
     * getter, so its field is read). A copy, so a listener may add listeners while being called.
     */
    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnItemTouchListener> touchListeners(RecyclerView recyclerView) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            return new ArrayList<>((List<RecyclerView.OnItemTouchListener>) field.get(recyclerView));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
