// Stand-in for the BottomBar library's BottomBar (com.roughike.bottombar), written from this app's
// callers: a bar of tabs that reports the selected tab's id to an OnTabSelectListener.
//
// How to declare the tabs: the tabs are the bar's own child views in the layout, one child per tab,
// each with its tab id, in display order, e.g.
//     <com.roughike.bottombar.BottomBar android:id="@+id/bottomBar" ...>
//         <TextView android:id="@+id/tab_home" android:text="综合" .../>
//         <TextView android:id="@+id/tab_pingwei" android:text="评委" .../>
//         <TextView android:id="@+id/tab_me" android:text="我的" .../>
//     </com.roughike.bottombar.BottomBar>
// The bar is a horizontal LinearLayout (use layout_weight="1" to share the width). The first child
// starts selected; the selected child has setSelected(true), the others false (so state_selected
// selectors in colours/drawables show it). Tapping (or performClick on) a child selects it.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener onTabSelectListener;
    private int selectedTabId = View.NO_ID;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Here the tabs are the bar's own child views, while the library's BottomBar reads its tabs
     * from the XML resource named by bb_tabXmlResource.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View tab) {
                selectTab(tab.getId());
            }
        };
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(tabClick);
        }
        if (getChildCount() > 0) {
            showSelected(getChildAt(0).getId());
        }
    }

    /** Sets the listener and tells it at once which tab is selected. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && selectedTabId != View.NO_ID) {
            listener.onTabSelected(selectedTabId);
        }
    }

    /** Selecting another tab reports it; tapping the selected tab again does nothing. */
    private void selectTab(int tabId) {
        if (tabId == selectedTabId) {
            return;
        }
        showSelected(tabId);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }

    private void showSelected(int tabId) {
        selectedTabId = tabId;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(tab.getId() == tabId);
        }
    }
}
