// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (com.chad.library), written from this
// app's callers: an item of a BaseMultiItemQuickAdapter tells its row type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
