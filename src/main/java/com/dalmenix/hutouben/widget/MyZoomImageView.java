/*
 * Shows a picture through two matrices. baseMatrix fits the drawable into the padded view area. It
 * is rebuilt, and suppMatrix reset, whenever the drawable or the view size changes.
 * ScaleDragDetector turns touches into onDrag, onScale and onFling calls. Drag and scale change
 * suppMatrix, then checkBoundsAndApply shifts it so the mapped picture is centred or covers the
 * edges, and sets base-then-supp as the image matrix. A fling drives an OverScroller whose
 * per-frame movement FlingRunnable feeds into suppMatrix the same way; a touch-down or a new fling
 * cancels the running one.
 */
package com.dalmenix.hutouben.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.dalmenix.hutouben.phouto.GestureDetector;
import com.dalmenix.hutouben.phouto.OnGestureListener;

/**
 * Full-screen picture view: the picture first fits the view, then two fingers zoom it (up to three
 * times) and one finger drags or flings it. The picture never shrinks below the fitted size, and it
 * never leaves a gap at an edge it could fill.
 */
public class MyZoomImageView extends ImageView implements OnGestureListener {

    /**
     * Upper bound of getScale(), the zoom of suppMatrix over the fitted size; onScale clamps the
     * zoom to the range 1 to MAX_SCALE.
     */
    private static final float MAX_SCALE = 3f;

    /** Fits the picture into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of the fitted picture. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix filled as baseMatrix followed by suppMatrix, both by applyMatrix and by
     * getDisplayRect.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call, so a caller must read it before the next call
     * overwrites it.
     */
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final OverScroller scroller;
    /**
     * The running fling, or null. FlingRunnable.run stops as soon as this field no longer refers
     * to it, so clearing or replacing the field ends the old frame loop.
     */
    private FlingRunnable flingRunnable;

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes ImageView draw with the matrix given to setImageMatrix; other scale types
        // ignore it.
        super.setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        gestureDetector = new ScaleDragDetector(context);
        // The detector's scale callback calls the listener, so the listener must be set before any
        // touch reaches it.
        gestureDetector.setOnGestureListener(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets android:src before this class's fields exist
        if (suppMatrix != null) {
            // updateBaseMatrix also resets suppMatrix, so a new picture starts at the fitted size
            // with no zoom or offset.
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so a resize refits the picture and drops the user's
        // zoom.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelFling();
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // The translation is applied after the zoom, so the picture moves exactly as far as the
        // fingers' centre. checkBoundsAndApply then takes back any part of the move that would
        // open a gap.
        suppMatrix.postTranslate(dx, dy);
        checkBoundsAndApply();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // suppMatrix only ever gets uniform scales and translations, so MSCALE_X is its zoom.
        // Example: at 2.5 a factor of 1.5 gives 3.75, clamped to 3, so the post-scale is 1.2
        // around the focus. At 1 a factor of 0.8 gives a post-scale of 1, so nothing changes.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkBoundsAndApply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // the scroller runs over the picture's offset (-left, -top), so it moves against the finger
        int fromX = Math.round(-rect.left);
        int fromY = Math.round(-rect.top);
        // An axis on which the picture fits inside the view gets min = max = fromX, so the
        // scroller cannot move it. Example: width 1500, view 1000, left -200 gives fromX 200 and a
        // range of 0 to 500, where the left or the right edge meets the view.
        int maxX = rect.width() > viewWidth ? Math.round(rect.width() - viewWidth) : fromX;
        int minX = rect.width() > viewWidth ? 0 : fromX;
        int maxY = rect.height() > viewHeight ? Math.round(rect.height() - viewHeight) : fromY;
        int minY = rect.height() > viewHeight ? 0 : fromY;
        cancelFling();
        scroller.fling(fromX, fromY, Math.round(-velocityX), Math.round(-velocityY), minX, maxX, minY, maxY);
        flingRunnable = new FlingRunnable(fromX, fromY);
        // Starts the frame loop at the next animation frame.
        postOnAnimation(flingRunnable);
    }

    private void cancelFling() {
        if (flingRunnable != null) {
            // forceFinished stops the scroller and removeCallbacks drops a queued frame. Clearing
            // the field also makes an already queued run() return at once.
            scroller.forceFinished(true);
            removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // CENTER scales uniformly to fit inside and centres. Example: a 2000x1000 picture in a
            // 1000x1000 area is scaled by 0.5 to 1000x500 and moved 250 down. Without a drawable
            // or a usable size, the base stays the identity.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's intrinsic bounds through base and then supp, giving where the
        // picture is drawn in the view right now.
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Centres a picture smaller than the view and keeps a larger one over every edge. */
    private void checkBoundsAndApply() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            suppMatrix.postTranslate(boundDelta(rect.left, rect.right, viewWidth),
                    boundDelta(rect.top, rect.bottom, viewHeight));
        }
        applyMatrix();
    }

    /**
     * Returns the shift for one axis. View 1000, picture 100..700 (size 600) gives 200 - 100 =
     * 100, centring it at 200..800. Picture 50..1550 gives -50. Picture -300..900 gives 100, so
     * its end meets 1000.
     */
    private static float boundDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    /**
     * The scroller runs over the negated picture offset. Moving it by d therefore moves the
     * picture by -d, which is why each frame translates by current minus new.
     */
    private class FlingRunnable implements Runnable {
        private int currentX;
        private int currentY;

        FlingRunnable(int startX, int startY) {
            currentX = startX;
            currentY = startY;
        }

        @Override
        public void run() {
            // Stops once the fling was cancelled or replaced, or once the scroller has finished.
            if (flingRunnable != this || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            // The bounds check also clamps movement the scroller range, fixed at fling start, did
            // not foresee.
            checkBoundsAndApply();
            currentX = newX;
            currentY = newY;
            postOnAnimation(this);
        }
    }

    /**
     * Turns raw touches into drag (by the moving centre of the fingers once it has gone past the
     * touch slop), scale (two fingers) and fling (the finger leaving fast after a drag).
     */
    private static class ScaleDragDetector implements GestureDetector {

        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private final float minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        /**
         * Centre of the fingers when a drag was last reported or the pointer set last changed.
         */
        private float lastX;
        private float lastY;
        private boolean dragging;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    // Turns away a factor that is not a finite number, so suppMatrix never gets
                    // one.
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event before the drag and fling handling.
            scaleDetector.onTouchEvent(ev);
            int action = ev.getActionMasked();
            // the pointer going up no longer counts for the centre
            int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            float sumX = 0;
            float sumY = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    sumX += ev.getX(i);
                    sumY += ev.getY(i);
                    count++;
                }
            }
            // count is at least 1: a POINTER_UP leaves at least one other pointer.
            float x = sumX / count;
            float y = sumY / count;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    dragging = false;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // The centre jumps when a finger joins or leaves, so re-basing here keeps that
                    // jump from being taken as a drag.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        // Until the slop is passed, lastX stays at the down point. The first
                        // onDrag therefore carries the whole distance: with a slop of 24 and
                        // centre moves of 10, 20 and 30 from the down point, the third event
                        // reports 30.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A fling needs a drag, no scale in progress and a speed in pixels per second
                    // of at least the minimum fling velocity on one axis.
                    if (dragging && velocityTracker != null && !isScaling()) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        float vx = velocityTracker.getXVelocity();
                        float vy = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                            listener.onFling(lastX, lastY, vx, vy);
                        }
                    }
                    // fall through: the gesture is over
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            // Consuming every event keeps the whole gesture, up to ACTION_UP, coming to this
            // detector.
            return true;
        }
    }
}
