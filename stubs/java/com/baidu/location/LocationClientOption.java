// Stand-in for the Baidu location SDK's request settings (com.baidu.location): accuracy mode,
// coordinate system, repeat interval, GPS use and whether an address is wanted.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    String addrType;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Below 1000 ms one fix is made per start; from 1000 ms on, a fix is made every span. */
    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    /** "all" asks for the address and city with each fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
