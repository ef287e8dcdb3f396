/*
 * Stand-in server of the hybrid pages' modules: the map vendor's place search and reverse geocoding that the AMap
 * stand-ins ask (host geo.map.example), computed from the "places" table.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FeatureApi {

    /** Beyond this many metres from every known place a point has no address. */
    static final double NEAR = 3000;

    public static void register(Backend b) {
        // keywords in name, address or type; city/types narrow it; page from 1 (0 is the first page too)
        b.path("/geo/place/text", req -> {
            String kw = req.need("keywords");
            String city = req.get("city") == null ? "" : req.get("city");
            String types = req.get("types") == null ? "" : req.get("types");
            List<JSONObject> found = Backend.store().all("places", p -> (p.getString("name").contains(kw)
                    || p.getString("address").contains(kw) || p.getString("type").contains(kw))
                    && (city.isEmpty() || p.getString("city").contains(city) || p.getString("province").contains(city))
                    && (types.isEmpty() || p.getString("type").contains(types)));
            int size = Math.max(1, parse(req.get("offset"), 20));
            int page = Math.max(1, parse(req.get("page"), 1));
            JSONArray pois = new JSONArray();
            pois.addAll(found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)));
            return new JSONObject(true).fluentPut("count", found.size()).fluentPut("pois", pois);
        });
        // the address of the nearest place within NEAR metres, else ""
        b.path("/geo/regeo", req -> {
            double lat = Double.parseDouble(req.need("lat"));
            double lng = Double.parseDouble(req.need("lng"));
            JSONObject best = null;
            double bestDistance = NEAR;
            for (JSONObject p : Backend.store().all("places", p -> true)) {
                double d = distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"));
                if (d <= bestDistance) {
                    best = p;
                    bestDistance = d;
                }
            }
            String address = "";
            if (best != null) {
                String city = best.getString("city").equals(best.getString("province")) ? "" : best.getString("city");
                address = best.getString("province") + city + best.getString("district") + best.getString("address")
                        + "靠近" + best.getString("name");
            }
            return new JSONObject(true).fluentPut("address", address);
        });
    }

    private static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
