// Stand-in for UMeng social's UMImage (com.umeng.socialize), written from this app's callers: the
// picture attached to a share (the stand-in share sends nothing, so it is not kept).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int drawableRes) {
    }
}
