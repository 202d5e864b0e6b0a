// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map): it keeps the map status
// (centre and zoom), the overlays and the my-location layer settings, and tells the status
// listener about every move, whether set by code or dragged on the MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** The map opens on the origin of the coordinate grid at a city-wide zoom. */
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12f);
    private OnMapStatusChangeListener statusListener;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private boolean buildingsEnabled;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;

    BaiduMap() {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus before = status;
        status = update.applyTo(before);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(before);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // A drag on the MapView: start, then one change per move, then finish when the finger lifts.

    void dragStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
    }

    /**
     * Moves the centre against the finger: dragging right shows land further west. One pixel spans
     * 360 / (256 * 2^zoom) degrees of longitude, and that times cos(latitude) of latitude.
     */
    void dragBy(float dxPixels, float dyPixels) {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
        double lat = status.target.latitude + dyPixels * degreesPerPixel
                * Math.cos(Math.toRadians(status.target.latitude));
        double lng = status.target.longitude - dxPixels * degreesPerPixel;
        lat = Math.max(-85, Math.min(85, lat));
        lng = ((lng + 540) % 360) - 180;
        status = new MapStatus(new LatLng(lat, lng), status.zoom);
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void dragFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }
}
