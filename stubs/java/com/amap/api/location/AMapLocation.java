// Stand-in for the AMap location SDK: a fix with its address, or an error (error code not 0, no position).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String address = "";
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location fix, String address) {
        super(fix);
        this.address = address;
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    static AMapLocation error(int code, String info) {
        AMapLocation l = new AMapLocation("lbs");
        l.errorCode = code;
        l.errorInfo = info;
        return l;
    }

    public String getAddress() {
        return address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
