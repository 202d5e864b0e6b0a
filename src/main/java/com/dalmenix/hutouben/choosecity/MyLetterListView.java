/*
 * Draws the letters A to Z in equal horizontal bands over the view's height, and maps each touch's
 * y position to one band. It reports a letter to the listener only when the touched band changes,
 * and it repaints on every touch event. Lifting or cancelling the touch clears the highlight and
 * the dim background.
 */
package com.dalmenix.hutouben.choosecity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index down the side of the city list. Touching or sliding over it reports the letter
 * under the finger each time it changes; while touched it shows a dim background and the letter
 * in a highlight colour.
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted. It is reset on up or cancel, so touching the same letter
     * again reports it once more.
     */
    private int choose = -1;
    private boolean touching;

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12sp to pixels using the font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        // Each letter gets an equal band: a height of 520 gives bands of 20.
        float slot = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the text in its band. With ascent -14 and descent 4, the offset is 10 + 5 = 15,
        // so the baseline sits 15 below the band's top.
        float baselineOffset = slot / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399FF"));
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                paint.setColor(Color.parseColor("#666666"));
                paint.setTypeface(Typeface.DEFAULT);
            }
            canvas.drawText(LETTERS[i], x, slot * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y=130 with height 520 gives 6.5, which truncates to 6, "G". A y just above
        // the top truncates to 0 ("A"), and y equal to the height gives 26, which the bounds check
        // drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // The listener fires only on a change, so sliding within one band sends a single
                // callback.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                // Repaints even when the letter has not changed, because the first down switches
                // on the dim background.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                choose = -1;
                invalidate();
                break;
        }
        // Returns true for every event, so the view keeps receiving the move and up events after
        // the down.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
