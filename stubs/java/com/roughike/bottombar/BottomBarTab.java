// Stand-in for the BottomBar library's BottomBarTab (com.roughike.bottombar), written from this app's
// callers: only the tab config builder MainActivity creates. MainActivity never builds or applies the
// config, so the builder keeps nothing.
package com.roughike.bottombar;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;

public class BottomBarTab {

    public static class Config {

        public static class Builder {

            public Builder titleTypeFace(Typeface titleTypeFace) {
                return this;
            }

            public Builder activeTabColor(@ColorInt int activeTabColor) {
                return this;
            }
        }
    }
}
