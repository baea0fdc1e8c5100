// Stand-in for the LeChange open SDK's LCOpenSDK_PlayWindow (com.lechange.opensdk), written from this
// app's callers. No video is decoded: the window is a plain dark view with a caption, put into the
// given container. Playing reports a successful start to the listener (posted to the main looper);
// with the touch listener open, swipes and pinches on the view are reported as slip and zoom events,
// and doScale/doTranslate scale and move the view.
package com.lechange.opensdk.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lechange.opensdk.listener.LCOpenSDK_EventListener;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener.Direction;
import com.lechange.opensdk.listener.LCOpenSDK_EventListener.ZoomType;

public class LCOpenSDK_PlayWindow {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView window;
    private int winIndex;
    private LCOpenSDK_EventListener listener;
    private boolean playing;
    private float scale = 1f;

    // The current gesture.
    private Direction slipDirection;
    private float slipDx;
    private float slipDy;
    private float zoomTotal;

    /** Puts the window view into parent (behind its other children). */
    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        winIndex = index;
        window = new TextView(context);
        window.setBackgroundColor(Color.BLACK);
        window.setTextColor(Color.WHITE);
        window.setGravity(Gravity.CENTER);
        parent.addView(window, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        this.listener = listener;
    }

    /** Shows the device as playing and reports onPlayerResult("0", 0) and onPlayBegan. */
    public void playRtspReal(String token, String deviceSerial, int channel, int bateMode) {
        // token, channel and bateMode are ignored in this stub, while the SDK's window uses them
        // to open the device's live stream.
        playing = true;
        window.setText("直播画面\n" + deviceSerial);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (playing && listener != null) {
                    listener.onPlayerResult(winIndex, "0", 0);
                    listener.onPlayBegan(winIndex);
                }
            }
        });
    }

    public void stopRtspReal() {
        playing = false;
        window.setText("");
    }

    public void uninitPlayWindow() {
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
    }

    /** Multiplies the picture scale by factor (never below 1). */
    public void doScale(float factor) {
        scale = Math.max(1f, scale * factor);
        window.setScaleX(scale);
        window.setScaleY(scale);
    }

    public float getScale() {
        return scale;
    }

    /** Moves the picture by dx, dy. */
    public void doTranslate(float dx, float dy) {
        window.setTranslationX(window.getTranslationX() + dx);
        window.setTranslationY(window.getTranslationY() + dy);
    }

    /** Starts reporting swipes and pinches on the window to the listener. */
    public void openTouchListener() {
        Context context = window.getContext();
        final GestureDetector swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (listener == null || zoomTotal != 0f) {
                    return false;
                }
                float dx = -distanceX;
                float dy = -distanceY;
                if (slipDirection == null) {
                    slipDirection = direction(move.getX() - down.getX(), move.getY() - down.getY());
                    listener.onSlipBegin(winIndex, slipDirection, down.getX(), down.getY());
                }
                slipDx += dx;
                slipDy += dy;
                listener.onSlipping(winIndex, slipDirection, down.getX(), down.getY(), dx, dy);
                return true;
            }
        });
        final ScaleGestureDetector pinches = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                zoomTotal = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTotal *= detector.getScaleFactor();
                if (listener != null) {
                    listener.onZooming(winIndex, detector.getScaleFactor());
                }
                return true;
            }
        });
        window.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pinches.onTouchEvent(event);
                swipes.onTouchEvent(event);
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    endGesture();
                }
                return true;
            }
        });
    }

    private void endGesture() {
        if (listener != null) {
            if (zoomTotal != 0f) {
                listener.onZoomEnd(winIndex, zoomTotal >= 1f ? ZoomType.ZOOM_IN : ZoomType.ZOOM_OUT);
            }
            if (slipDirection != null) {
                listener.onSlipEnd(winIndex, slipDirection, slipDx, slipDy);
            }
        }
        slipDirection = null;
        slipDx = 0f;
        slipDy = 0f;
        zoomTotal = 0f;
    }

    /** The direction of a move by dx, dy in screen coordinates (y grows downwards), in eight sectors. */
    private static Direction direction(float dx, float dy) {
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        if (angle < 0) {
            angle += 360;
        }
        Direction[] sectors = {Direction.Right, Direction.Right_up, Direction.Up, Direction.Left_up,
                Direction.Left, Direction.Left_down, Direction.Down, Direction.Right_down};
        return sectors[(int) Math.round(angle / 45) % 8];
    }
}
