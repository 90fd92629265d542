/*
 * Lets a horizontal drag move the layout's content, then on release either snaps it back or
 * reports a finished swipe to the listener. onInterceptTouchEvent records downX on each down and
 * takes the gesture from child views once a move strays more than the touch slop. onTouchEvent
 * reads that same downX both for scrolling and for the release check. Both directions stay
 * disabled until the setters enable them, and with no listener a long drag only snaps back.
 */
package com.pelnolor.analyzer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout that follows horizontal drags. A drag past a third of its width in an enabled
 * direction finishes: leftwards it calls onFinish(), rightwards onSlideBack(); anything shorter
 * slides back into place.
 */
public class SildingFinishLayout extends RelativeLayout {

    public interface FinishListener {
        void onFinish();

        void onSlideBack();
    }

    private boolean enableLeft;
    private boolean enableRight;
    private FinishListener listener;
    private final int touchSlop;
    private float downX;

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableLeftSildeEvent(boolean enable) {
        enableLeft = enable;
    }

    public void setEnableRightSildeEvent(boolean enable) {
        enableRight = enable;
    }

    public void setOnSildingFinishListener(FinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        // Example with a slop of 8 px: after a down at 100, a move to 105 stays with the children,
        // while a move to 90 is taken over.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        // A dx of exactly 0 counts as rightward.
        boolean enabled = dx < 0 ? enableLeft : enableRight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scrolling by -dx moves the content with the finger: dx -50 gives scrollTo(50). A
                // disabled direction holds the content at 0.
                scrollTo(enabled ? (int) -dx : 0, 0);
                return true;
            case MotionEvent.ACTION_UP:
                scrollTo(0, 0);
                // The threshold is a third of the width: at 900 px, a release 301 px left of the
                // down calls onFinish, while 300 px does nothing.
                if (enabled && Math.abs(dx) > getWidth() / 3f && listener != null) {
                    if (dx < 0) {
                        listener.onFinish();
                    } else {
                        listener.onSlideBack();
                    }
                }
                return true;
            default:
                scrollTo(0, 0);
                return true;
        }
    }
}
