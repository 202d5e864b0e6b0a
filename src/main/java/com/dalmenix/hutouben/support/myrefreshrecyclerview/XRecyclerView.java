/*
 * Wraps a RecyclerView adapter between a refresh header view and a load-more footer view, and
 * drives both from touch and scroll events. onTouchEvent passes each pull distance to
 * RefreshHeader, which resizes itself through its layout height and, on release, reports whether
 * LoadingListener.onRefresh should be called. onScrollStateChanged calls onLoadMore when scrolling
 * stops with the list's end in view. The loadingMore and noMore flags and the header's state gate
 * these calls, so the caller must end each refresh with refreshComplete and each load with
 * loadMoreComplete or setNoMore. WrapAdapter shifts every position from the caller's adapter by
 * one, so its items sit between the two fixed views.
 */
package com.dalmenix.hutouben.support.myrefreshrecyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView (with a LinearLayoutManager) with pull-to-refresh and load-more. The adapter it
 * is given is wrapped between a refresh header (position 0) and a load-more footer (the last
 * position). Pulling the list down from its top past the header's height and letting go calls
 * LoadingListener.onRefresh, and the header stays open until refreshComplete(). Coming to rest
 * with the last item in view calls onLoadMore, and the footer shows until loadMoreComplete() or,
 * when there is nothing more, setNoMore(true) which stops load-more until the next refresh.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Finger travel is divided by this before it resizes the header, so a 120 px drag opens it by
     * 60 px.
     */
    private static final float DRAG_RATE = 2f;
    /**
     * Negative view types reserved for the two wrapper views; onCreateViewHolder checks them
     * first, so an inner adapter returning either value would get the header or footer view for
     * its item.
     */
    private static final int TYPE_REFRESH_HEADER = -1001;
    private static final int TYPE_LOAD_MORE_FOOTER = -1002;
    /** The spinner colours that the progress styles pick from. */
    private static final int[] PROGRESS_COLORS = {0xFF2196F3, 0xFF4CAF50, 0xFFFF9800, 0xFFE91E63, 0xFF9C27B0,
            0xFF009688, 0xFF795548, 0xFF607D8B};

    /**
     * Built once; WrapAdapter hands out this same view whenever it creates a header or footer
     * holder.
     */
    private final RefreshHeader refreshHeader;
    private final LoadingMoreFooter footer;
    private LoadingListener loadingListener;
    /**
     * Set when onLoadMore is called and cleared by loadMoreComplete or setNoMore; while it is set,
     * no further onLoadMore is issued.
     */
    private boolean loadingMore;
    private boolean noMore;
    /**
     * -1 means no gesture is being tracked; the next touch event seeds it with its raw Y.
     */
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeader(context);
        footer = new LoadingMoreFooter(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The adapter must not be null, because the wrapper registers an observer on it in its
        // constructor.
        super.setAdapter(new WrapAdapter(adapter));
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /** The style picks the look of the refresh spinner; with one spinner shape here, its colour. */
    public void setRefreshProgressStyle(int style) {
        refreshHeader.setProgressStyle(style);
    }

    /** The style picks the look of the load-more spinner; with one spinner shape here, its colour. */
    public void setLoadingMoreProgressStyle(int style) {
        footer.setProgressStyle(style);
    }

    /** The arrow shown in the refresh header while pulling. */
    public void setArrowImageView(int resId) {
        refreshHeader.arrow.setImageResource(resId);
    }

    /** Ends a refresh: the header closes and load-more is possible again. */
    public void refreshComplete() {
        refreshHeader.refreshComplete();
        // Clearing noMore also collapses the footer, so load-more can fire again on the refreshed
        // data.
        setNoMore(false);
    }

    /** Ends a load-more: the footer goes away until the next one. */
    public void loadMoreComplete() {
        loadingMore = false;
        footer.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    /** true: the footer says there is nothing more and load-more stops; false: it may run again. */
    public void setNoMore(boolean noMore) {
        // Any load in progress is treated as finished whichever way the flag is set.
        loadingMore = false;
        this.noMore = noMore;
        footer.setState(noMore ? LoadingMoreFooter.STATE_NO_MORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when no ACTION_DOWN was seen for this gesture, so the first MOVE gives a
        // zero delta instead of one measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A downward move (positive delta) opens the header and an upward one shrinks it.
                // With DRAG_RATE 2, a 30 px move changes the header by 15 px.
                if (isOnTop() && loadingListener != null && !refreshHeader.isRefreshing()) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // the pull opens the header instead of scrolling the list
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // At the top with a listener, releaseAction also runs after a short pull, because
                // it animates a partly opened header back to 0; only a pull past contentHeight
                // makes it return true.
                if (isOnTop() && loadingListener != null && refreshHeader.releaseAction()) {
                    loadingListener.onRefresh();
                }
                break;
        }
        // Reached for every event except a MOVE that is opening the header, so normal scrolling
        // and flinging still go through RecyclerView.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more starts only once scrolling has stopped. It never starts while a load is
        // pending, after setNoMore(true), or during a refresh.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingMore || noMore
                || refreshHeader.isRefreshing()) {
            return;
        }
        // The cast needs a LinearLayoutManager or a subclass; any other layout manager throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        // the last position is the footer, so the last item of the list is itemCount - 2
        if (layoutManager.findLastCompletelyVisibleItemPosition() >= itemCount - 2
                && itemCount > layoutManager.getChildCount()) {
            // The second test skips lists whose every position is already attached. With 20 items,
            // itemCount is 22, so position 20 or the footer must be fully visible, and 22 must
            // exceed the number of attached children.
            loadingMore = true;
            footer.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        // The header has a parent only while position 0 is laid out; a top at or below the list's
        // top edge means the list is scrolled fully up.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    private static void tintProgress(ProgressBar progressBar, int style) {
        // Colours are chosen cyclically from the style: style 9 gives index 1, and style -9 also
        // gives index 1 because its absolute value is used.
        int color = PROGRESS_COLORS[Math.abs(style) % PROGRESS_COLORS.length];
        // SRC_IN keeps the drawable's shape and paints all of it in the one colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Header that grows with the pull; its content sits at its bottom edge. */
    private static class RefreshHeader extends LinearLayout {
        /**
         * NORMAL and RELEASE_TO_REFRESH follow the pull distance, REFRESHING lasts until
         * refreshComplete, and DONE lasts until the closing animation ends, then returns to
         * NORMAL.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        final ImageView arrow;
        final ProgressBar progress;
        final TextView status;
        /**
         * Pulling beyond this arms a refresh, and a running refresh holds the header open at it;
         * 60dp is 180 px at density 3.
         */
        final int contentHeight;
        int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            contentHeight = (int) (60 * density);
            setOrientation(VERTICAL);
            // Bottom gravity pins the fixed-height content row to the bottom edge, so the row
            // slides into view from above as the header's height grows from 0.
            setGravity(Gravity.BOTTOM);
            // Height 0 keeps the header out of sight until pulled; from then on its layout height
            // is its visible height.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            arrow = new ImageView(context);
            progress = new ProgressBar(context);
            progress.setVisibility(GONE);
            status = new TextView(context);
            status.setTextColor(Color.GRAY);
            status.setText("下拉刷新");
            int spinnerSize = (int) (24 * density);
            content.addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            content.addView(progress, new LayoutParams(spinnerSize, spinnerSize));
            LayoutParams statusParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            statusParams.leftMargin = (int) (10 * density);
            content.addView(status, statusParams);
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        }

        void setProgressStyle(int style) {
            tintProgress(progress, style);
        }

        void setState(int newState) {
            switch (newState) {
                case STATE_NORMAL:
                    arrow.setVisibility(VISIBLE);
                    arrow.setRotation(0);
                    progress.setVisibility(GONE);
                    status.setText("下拉刷新");
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    arrow.setVisibility(VISIBLE);
                    arrow.setRotation(180);
                    progress.setVisibility(GONE);
                    status.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    arrow.setVisibility(GONE);
                    progress.setVisibility(VISIBLE);
                    status.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    arrow.setVisibility(GONE);
                    progress.setVisibility(GONE);
                    status.setText("刷新完成");
                    break;
            }
            state = newState;
        }

        boolean isRefreshing() {
            return state == STATE_REFRESHING;
        }

        int getVisibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped at 0 so that an upward drag cannot give a negative height.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // A closed header opens only on a downward move; once it is open, moves in either
            // direction resize it.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // With contentHeight 180, heights of 181 and over show RELEASE_TO_REFRESH and 180
                // or less show NORMAL. In REFRESHING or DONE the height changes but the state
                // stays as it is.
                if (state == STATE_NORMAL || state == STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /** On letting go: true when the pull went far enough to start a refresh. */
        boolean releaseAction() {
            boolean startRefresh = false;
            if (state == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                startRefresh = true;
            }
            // A refresh just started, or one already running, settles at contentHeight; every
            // other release closes the header to 0.
            smoothScrollTo(state == STATE_REFRESHING ? contentHeight : 0);
            return startRefresh;
        }

        void refreshComplete() {
            setState(STATE_DONE);
            // The DONE text stays for 200 ms before the header starts closing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0);
                }
            }, 200);
        }

        private void smoothScrollTo(final int destHeight) {
            // Starts from the current height, so it works from any partial opening. Each frame
            // sets the layout height, which lays out the list again.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the close that ends a refresh resets the state; a short pull is already
                    // in NORMAL when it closes.
                    if (destHeight == 0 && state == STATE_DONE) {
                        setState(STATE_NORMAL);
                    }
                }
            });
            animator.start();
        }
    }

    /** Footer shown while loading more or when there is nothing more; 0 high otherwise. */
    private static class LoadingMoreFooter extends LinearLayout {
        /**
         * COMPLETE collapses the footer, while LOADING and NO_MORE show it at its content height.
         */
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        final ProgressBar progress;
        final TextView text;

        LoadingMoreFooter(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int padding = (int) (10 * density);
            setPadding(padding, padding, padding, padding);
            // Starts at height 0, so the footer takes no space until a load begins or
            // setNoMore(true) is called.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            progress = new ProgressBar(context);
            int spinnerSize = (int) (24 * density);
            addView(progress, new LayoutParams(spinnerSize, spinnerSize));
            text = new TextView(context);
            text.setTextColor(Color.GRAY);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.leftMargin = padding;
            addView(text, textParams);
        }

        void setProgressStyle(int style) {
            tintProgress(progress, style);
        }

        void setState(int state) {
            // COMPLETE changes only the height; the spinner and text keep their last values but
            // the zero height hides them.
            ViewGroup.LayoutParams lp = getLayoutParams();
            switch (state) {
                case STATE_LOADING:
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    progress.setVisibility(VISIBLE);
                    text.setText("正在加载...");
                    break;
                case STATE_COMPLETE:
                    lp.height = 0;
                    break;
                case STATE_NO_MORE:
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    progress.setVisibility(GONE);
                    text.setText("没有更多了");
                    break;
            }
            setLayoutParams(lp);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The caller's adapter between the refresh header and the load-more footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Each change from the caller's adapter is forwarded shifted by one for the header.
            // For example, 3 items inserted at 0 become an insert at positions 1 to 3.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Two extra positions for the header and footer, so an empty adapter still gives 2
            // positions and the header can still be pulled.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // With 5 items, position 0 is the header, position 6 is the footer, and position 3
            // maps to the caller's position 2.
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Each call wraps the same shared header view in a new holder.
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new SimpleViewHolder(footer);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer holders need no binding; every other position is passed down
            // shifted back by one.
            if (position > 0 && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
