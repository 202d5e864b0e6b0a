package com.dalmenix.hutouben.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmenix.hutouben.util.XImageLoader;

import java.util.List;

/**
 * Grid of up to nine post pictures, given as the server's picture ids. Cells are square, a third of
 * the width; four pictures sit in two columns, any other count in up to three.
 */
public class NineGridTestLayout extends ViewGroup {

    private static final String PICTURE_URL = "https://api.app-host.example/public/index.php/picture/index?id=";
    private static final int MAX_COUNT = 9;

    private final int spacing;

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the pictures of urlList (picture ids) in place of any shown before, and makes the grid
     * visible again; an empty list leaves it hidden.
     */
    public void setUrlList(List<String> urlList) {
        removeAllViews();
        int count = Math.min(urlList.size(), MAX_COUNT);
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            XImageLoader.load(PICTURE_URL + urlList.get(i), imageView);
        }
    }

    private int columns(int count) {
        return count == 4 ? 2 : Math.min(count, 3);
    }

    private int cellSize(int width) {
        return (width - getPaddingLeft() - getPaddingRight() - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = getPaddingTop() + getPaddingBottom();
        if (count > 0) {
            int cell = cellSize(width);
            int columns = columns(count);
            int rows = (count + columns - 1) / columns;
            height += rows * cell + (rows - 1) * spacing;
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cell = cellSize(r - l);
        int columns = columns(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
