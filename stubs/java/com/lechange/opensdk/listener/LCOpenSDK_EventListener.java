// Stand-in for the LeChange open SDK's LCOpenSDK_EventListener (com.lechange.opensdk), written from
// this app's callers: the play window's play results and gestures; every callback does nothing unless
// overridden.
package com.lechange.opensdk.listener;

public class LCOpenSDK_EventListener {

    /** Pinch direction: fingers apart (in) or together (out). */
    public enum ZoomType {
        ZOOM_IN, ZOOM_OUT
    }

    /** Swipe direction on the screen. */
    public enum Direction {
        Up, Down, Left, Right, Left_up, Left_down, Right_up, Right_down
    }

    /** The stream of window winIndex has started. */
    public void onPlayBegan(int winIndex) {
    }

    /** The result of opening the stream; the stand-in reports code "0" (opened), type 0. */
    public void onPlayerResult(int winIndex, String code, int type) {
    }

    /** During a pinch; scale is the factor since the previous call. */
    public void onZooming(int winIndex, float scale) {
    }

    public void onZoomEnd(int winIndex, ZoomType type) {
    }

    public boolean onSlipBegin(int winIndex, Direction dir, float x, float y) {
        return false;
    }

    /** During a swipe; dx/dy are the movement since the previous call. */
    public void onSlipping(int winIndex, Direction dir, float x, float y, float dx, float dy) {
    }

    public void onSlipEnd(int winIndex, Direction dir, float dx, float dy) {
    }

    public void onWindowLongPressBegin(int winIndex, Direction dir, float x, float y) {
    }

    public void onWindowLongPressEnd(int winIndex) {
    }
}
