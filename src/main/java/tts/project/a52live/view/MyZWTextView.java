/*
 * TextView whose three constructors each apply the typeface returned by getTypeface on the
 * MyApplication singleton, so every instance, inflated or coded, shares it.
 */
package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tts.project.a52live.MyApplication;

public class MyZWTextView extends TextView {
    public MyZWTextView(Context context) {
        super(context);
        // Needs the MyApplication instance to exist before this view is constructed.
        setTypeface(MyApplication.getInstace().getTypeface());
    }
    public MyZWTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getInstace().getTypeface());
    }

    public MyZWTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MyApplication.getInstace().getTypeface());
    }

}
