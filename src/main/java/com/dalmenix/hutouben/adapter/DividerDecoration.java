/*
 * getItemOffsets reserves room after each item equal to the divider's intrinsic height or width,
 * and onDraw paints the divider into that room for each attached child. onDraw runs before the
 * children are drawn. Both methods read the same divider field, so a setDivider call takes effect
 * at the next layout and draw.
 */
package com.dalmenix.hutouben.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after every item of a RecyclerView: a line under each item of a vertical list
 * (orientation 1, LinearLayoutManager.VERTICAL) or beside each item of a horizontal one (0). The
 * theme's list divider is used until setDivider gives another.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than 1 is treated as horizontal.
     */
    private static final int VERTICAL = 1;

    private final int orientation;
    private Drawable divider;

    public DividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Reads the theme's android:listDivider, and the TypedArray is recycled as soon as the
        // drawable is taken.
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        attributes.recycle();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // Only the bottom edge gets an offset, so every item, the last included, gets room for
            // one divider below it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so items scrolled off screen draw no divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // The line starts below the child's bottom margin and follows its translation, so
                // it moves with an animating item: bottom 200, margin 8 and translationY 3.4 give
                // a top of 211.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the parent's width inside its left and right padding.
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
