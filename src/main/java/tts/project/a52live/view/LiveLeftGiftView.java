/*
 * Compound view that shows a single gift event. It inflates its layout into itself and keeps
 * references to an avatar image, a gift image and three text fields. The text setters write
 * strings straight into those fields, and the image setters load a URL or path through Glide. Each
 * public constructor runs init, either directly or through delegation, so every child reference is
 * set before any setter can be called.
 */
package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import tts.project.a52live.R;

@RemoteViews.RemoteView
public class LiveLeftGiftView extends RelativeLayout {
    private View view;
    ImageView avator;
    TextView name;
    TextView gift_name;
    TextView gift_count;
    ImageView giftImage;
    public LiveLeftGiftView(Context context) {
        super(context);
        init(context,null);
    }

    public LiveLeftGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LiveLeftGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);

    }
    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children to this layout, so view refers
        // to this same object and findViewById searches the new children.
        view = LayoutInflater.from(context).inflate(R.layout.live_widget_left_gift, this);
        avator = (ImageView) view.findViewById(R.id.avator);
        giftImage = (ImageView) view.findViewById(R.id.gift_image);
        name = (TextView) view.findViewById(R.id.name);
        gift_name = (TextView) view.findViewById(R.id.gift_name);
        gift_count = (TextView) view.findViewById(R.id.gift_count);

    }
    public void setName(String str) {
        name.setText(str);
    }
    public void setGift_name(String str) {
        gift_name.setText(str);
    }
    public void setGift_count(String str) {
        gift_count.setText(str);
    }
    public void setAvatar(String str){
        // Glide loads the image asynchronously, so the avatar may show later than the text set
        // beside it.
        Glide.with(view.getContext()).load(str).into(avator);
    }
    public void setGiftImage(String str){
        Glide.with(view.getContext()).load(str).into(giftImage);
    }

    /**
     * Returns the live child ImageView itself, so any change a caller makes to it shows up in this
     * view.
     */
    public ImageView getGiftImageView(){
        return giftImage;
    }
}
