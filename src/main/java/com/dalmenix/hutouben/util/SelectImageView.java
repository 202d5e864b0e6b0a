/*
 * Builds a three-layer cell in code: the picture at the bottom, a full-size layer over it and a
 * small round mark pinned to the top right corner. FrameLayout draws children in the order they
 * were added, so each later layer covers the earlier ones. The cell starts unselected, and
 * setSelectViewSelected is the one switch that shows or hides both overlay layers together.
 */
package com.dalmenix.hutouben.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Grid cell of the photo picker: the picture (iv, filled by the caller) with a dimming layer and
 * a round mark in the top right corner that show while the cell is selected.
 */
public class SelectImageView extends FrameLayout {

    /**
     * Public so the caller loads the picture straight into it; CENTER_CROP fills the whole cell
     * and crops whatever overflows.
     */
    public ImageView iv;
    private View cover;
    private View mark;

    public SelectImageView(Context context) {
        this(context, null);
    }

    public SelectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Added after iv so it draws over the picture.
        cover = new View(context);
        cover.setBackgroundColor(Color.parseColor("#66000000"));
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mark = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#2E7D32"));
        circle.setStroke(dp(2), Color.WHITE);
        mark.setBackgroundDrawable(circle);
        // A 22 dp circle kept 6 dp from the top and right edges; at density 3 that is 66 px with
        // 18 px margins.
        LayoutParams markParams = new LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.RIGHT);
        markParams.topMargin = dp(6);
        markParams.rightMargin = dp(6);
        addView(mark, markParams);

        // Starts unselected so both overlays stay hidden until the caller selects the cell.
        setSelectViewSelected(false);
    }

    public void setSelectViewSelected(boolean selected) {
        cover.setVisibility(selected ? VISIBLE : GONE);
        mark.setVisibility(selected ? VISIBLE : GONE);
    }

    /**
     * Converts dp to pixels with the screen density and drops the fraction, e.g. 2 dp at density
     * 2.625 gives 5.25, returned as 5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
