/*
 * Turns raw touch events into press, drag and release callbacks, and clicks the view on a short
 * tap. A drag starts only after the finger passes the system touch slop from the down point. After
 * that, each move reports the pixels moved since the last move.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchDragHelper {
    private static final int MIN_SLOP = 4;
    private static final int CLICK_TIMEOUT_MS = 1000;
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;
    /**
     * STOP until the finger passes the slop, then MOVE until the next down or up.
     */
    private DragState state = DragState.STATE_STOP;
    private DragListener listener;

    public TouchDragHelper(DragListener listener) {
        this.listener = listener;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a new gesture: the state is reset and both the start point and
                // the last point are set to the touch.
                state = DragState.STATE_STOP;
                downX = x;
                downY = y;
                lastX = downX;
                lastY = downY;
                if (listener != null) {
                    listener.onPress(downX, downY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int minSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // Inside the slop a gesture that has not started is ignored; once in MOVE, it
                // keeps reporting even if the finger comes back near the start.
                if (Math.abs(x - downX) < minSlop && Math.abs(y - downY) < minSlop) {
                    // 阈值内
                    if (state == DragState.STATE_STOP) {
                        return true;
                    }
                } else {
                    // 超过阈值
                    if (state != DragState.STATE_MOVE) {
                        state = DragState.STATE_MOVE;
                    }
                }
                if (listener != null && state == DragState.STATE_MOVE) {
                    // The first reported delta runs from the down point, so no movement is lost.
                    // Example: down at x=100, first move beyond slop at 130 gives deltaX=30.
                    listener.onDrag(x, y, x - lastX, y - lastY);
                }
                lastY = y;
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // onRelease is always called, whether or not a drag happened.
                    listener.onRelease(x, y);
                }
                if (state != DragState.STATE_MOVE) {
                    // A click needs no drag and a press shorter than 1000 ms; a longer press with
                    // no movement does nothing.
                    if (event.getEventTime() - event.getDownTime() < CLICK_TIMEOUT_MS) {
                        //点击事件
                        view.performClick();
                    }
                }
                state = DragState.STATE_STOP;
                break;
        }
        return true;
    }

    private enum DragState {STATE_MOVE, STATE_STOP}

    public interface DragListener {
        void onDrag(int rawX, int rawY, int deltaX, int deltaY);

        void onRelease(int rawX, int rawY);

        void onPress(int rawX, int rawY);
    }
}
