// Stand-in for the Baidu map SDK's marker image (com.baidu.mapapi.map): the drawable resource a
// marker or the my-location layer is drawn with.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
