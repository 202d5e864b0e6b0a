package com.dalmenix.hutouben.widget.mydatepicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the decoration behind a date that DPCManager marks: drawDecorBG for the dates given to
 * setDecorBG, drawDecorUNBG for those given to setDecoUNBG. rect is the date's cell. Override the
 * one the decor is set for; by default a filled or an outlined circle in the paint's colour.
 */
public class DPDecor {

    public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3F, paint);
    }

    public void drawDecorUNBG(Canvas canvas, Rect rect, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 3F, paint);
    }
}
