// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map): a plain view that layouts can
// hold. It draws no tiles; it owns the BaiduMap and turns a finger drag into moves of the map's
// centre, so the status listener hears start, change and finish as with the real map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;
    private boolean paused;
    private float lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.setOnMapStatusChangeListener(null);
        map.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (dx == 0 && dy == 0) {
                    return true;
                }
                if (!dragging) {
                    dragging = true;
                    map.dragStart();
                }
                lastX = event.getX();
                lastY = event.getY();
                map.dragBy(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
