// Stand-in for the BottomBar library's OnTabSelectListener (com.roughike.bottombar), written from this
// app's callers.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    /** tabId is the id of the selected tab's view. */
    void onTabSelected(@IdRes int tabId);
}
