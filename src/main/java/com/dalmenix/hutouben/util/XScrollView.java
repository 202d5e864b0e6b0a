package com.dalmenix.hutouben.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView used as the scrolling body of the post detail screen (inside its pull-to-refresh
 * frame). The screen calls nothing on it beyond what ScrollView has.
 */
public class XScrollView extends ScrollView {

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
