/*
 * Pages, dots and timer are tied together through onPageSelected, which runs for every page
 * change: it marks the dot and restarts the countdown. The timer only moves the pager and never
 * reposts itself. Because the page change schedules the next move, the loop keeps itself going.
 * The loop starts when the images are set or the view is attached to a window, and it stops on
 * detach. All posts go through one main-thread Handler, and only one move is ever pending.
 */
package com.dalmenix.hutouben.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: the given image views as pages of a ViewPager, a row of dots along the bottom
 * marking the current page, and a move to the next page every few seconds (after the last page
 * it goes back to the first). With a single image it stays still.
 */
public class CarouselView extends FrameLayout {

    private static final long INTERVAL = 3000;

    private ViewPager viewPager;
    private LinearLayout dots;
    private List<ImageView> images = new ArrayList<ImageView>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Moves one page forward with a smooth scroll. With 3 images on page 2, (2 + 1) % 3 gives 0,
     * so it goes back to the first. The resulting page change schedules the next run.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
            }
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is added first so that the dots row, added after it, is drawn on top of the
        // images.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        // Every page change passes through here, so onPageSelected keeps the dots and the timer in
        // step with the pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
                // Every page, whether reached by hand or by the timer, is shown a full interval.
                schedule();
            }
        });
    }

    /** Shows these image views as the carousel's pages, in list order, starting at the first. */
    public void setImageBitmaps(List<ImageView> imageViews) {
        // The list is copied, so later changes to the caller's list do not reach the adapter or
        // the timer.
        images = new ArrayList<ImageView>(imageViews);
        viewPager.setAdapter(new ImageAdapter(images));
        dots.removeAllViews();
        // A single image, or none, gets no dots, and markDot(0) then has nothing to colour.
        if (images.size() > 1) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                dots.addView(dot, params);
            }
        }
        markDot(0);
        schedule();
    }

    private void schedule() {
        // Cancelling first keeps at most one move pending, however often schedule runs.
        handler.removeCallbacks(next);
        // Without a window token the view is not attached, so nothing is posted;
        // onAttachedToWindow calls schedule again once it is.
        if (images.size() > 1 && getWindowToken() != null) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Each dot gets a new oval: white for the current page, translucent grey for the rest.
            circle.setColor(i == position ? Color.WHITE : Color.parseColor("#80888888"));
            dots.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending move stops the carousel while it is off screen; attaching again
        // restarts it.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /**
     * Converts dp to pixels for the screen's density, truncating any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Each page object is the ImageView itself, which is why isViewFromObject compares the two
     * directly.
     */
    private static class ImageAdapter extends PagerAdapter {
        private final List<ImageView> views;

        ImageAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instance is reused every time its page is built. destroyItem must
            // therefore remove it from the container before it can be added again.
            ImageView view = views.get(position);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
