package com.dalmenix.hutouben.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen with a text input (the window resizes for the soft keyboard). It tells
 * its listener when the keyboard comes up or goes away, which it sees as its own height shrinking
 * by more than a quarter of its full height, or growing back.
 */
public class InputMethodLayout extends RelativeLayout {

    /** The keyboard has come up. */
    public static final int KEYBOARD_STATE_SHOW = -3;
    /** The keyboard has gone away. */
    public static final int KEYBOARD_STATE_HIDE = -2;

    private onKeyboardsChangeListener listener;
    private int fullHeight;
    private boolean keyboardShown;

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkeyboarddStateListener(onKeyboardsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // first layout or a turn of the screen: this height is the height without keyboard
            fullHeight = h;
            keyboardShown = false;
            return;
        }
        fullHeight = Math.max(fullHeight, h);
        boolean shown = fullHeight - h > fullHeight / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyBoardStateChange(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    }

    public interface onKeyboardsChangeListener {
        /**
         * @param state KEYBOARD_STATE_SHOW (-3) or KEYBOARD_STATE_HIDE (-2)
         */
        void onKeyBoardStateChange(int state);
    }
}
