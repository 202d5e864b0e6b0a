package com.dalmenix.hutouben.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalmenix.hutouben.R;

/**
 * An ImageView whose height follows its width by a fixed ratio (height = width * ratio, square by
 * default; app:lowe_ratio sets another). A height given exactly by the parent is kept as it is.
 */
public class LoweImageView extends ImageView {

    private float ratio;

    public LoweImageView(Context context) {
        this(context, null);
    }

    public LoweImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoweImageView);
        ratio = a.getFloat(R.styleable.LoweImageView_lowe_ratio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, Math.round(width * ratio));
        }
    }
}
