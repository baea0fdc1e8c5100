/*
 * TextView whose three constructors each replace the typeface with the one returned by
 * getTypefacebt on the MyApplication singleton, so XML-inflated and code-built instances look the
 * same.
 */
package tts.project.a52live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tts.project.a52live.MyApplication;

public class MyBTTextView extends TextView {
    public MyBTTextView(Context context) {
        super(context);
        // Needs the MyApplication instance to exist before any such view is constructed.
        setTypeface(MyApplication.getInstace().getTypefacebt());
    }
    public MyBTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyApplication.getInstace().getTypefacebt());
    }

    public MyBTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(MyApplication.getInstace().getTypefacebt());
    }

}
