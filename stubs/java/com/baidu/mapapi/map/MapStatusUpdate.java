// Stand-in for the Baidu map SDK's map status change (com.baidu.mapapi.map): a new centre or a new
// zoom level, applied to the current status by BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    /** The new centre, or null to keep the current one. */
    final LatLng target;
    /** The new zoom level, or NaN to keep the current one. */
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
