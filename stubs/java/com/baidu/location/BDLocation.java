// Stand-in for the Baidu location SDK's location fix (com.baidu.location): coordinates, how the fix
// was made, and (when address information was asked for) an address and a city.
package com.baidu.location;

public class BDLocation {

    /** A fix made from the network (cell towers and Wi-Fi); the real SDK also uses 61 for GPS. */
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String addrStr;
    private final String city;

    BDLocation(double latitude, double longitude, int locType, String addrStr, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.addrStr = addrStr;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}
