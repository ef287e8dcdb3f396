// Stand-in for the AMap search SDK: one place found by a search. Distance is -1 when the search had no centre.
package com.amap.api.services.core;

import com.alibaba.fastjson.JSONObject;

public class PoiItem {

    private final JSONObject place;

    public PoiItem(JSONObject place) {
        this.place = place;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.getDoubleValue("lat"), place.getDoubleValue("lng"));
    }

    public String getTitle() {
        return place.getString("name");
    }

    public String getTypeDes() {
        return place.getString("type");
    }

    public String getProvinceName() {
        return place.getString("province");
    }

    public String getCityName() {
        return place.getString("city");
    }

    public String getAdName() {
        return place.getString("district");
    }

    public String getSnippet() {
        return place.getString("address");
    }

    public int getDistance() {
        return -1;
    }
}
