package com.dalmenix.hutouben.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be dragged past its top and bottom ends by up to 80dp; on release the list
 * springs back into place.
 */
public class SpringBackListView extends ListView {

    private static final int MAX_OVERSCROLL_DP = 80;

    private final int maxOverScroll;

    public SpringBackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverScroll = (int) (context.getResources().getDisplayMetrics().density * MAX_OVERSCROLL_DP);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    /**
     * A drag may go maxOverScroll past the ends; flings keep the list's own small overfling. The
     * list itself springs back when the finger lifts.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                isTouchEvent ? maxOverScroll : maxOverScrollY, isTouchEvent);
    }
}
