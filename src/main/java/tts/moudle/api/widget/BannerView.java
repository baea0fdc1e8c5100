package tts.moudle.api.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home carousel: a ViewPager that pages the pictures of a BannerAdapter (given through the
 * inherited setAdapter). Like any ViewPager it needs a fixed height in its layout.
 */
public class BannerView extends ViewPager {

    /**
     * Only the layout constructor exists. It can be inflated from XML but not built with new
     * BannerView(context).
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
