// Stand-in for the AMap search SDK: a keyword place search answered by the map server stand-in
// (geo.map.example, stubs/backend FeatureApi, which searches its small table of places). searchPOIAsyn asks
// on a worker thread; the listener hears on the main thread (result, 1000) or, when the server can't be had
// or refuses, (null, 1806).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class PoiSearch {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CONNECTION_FAILED = 1806;

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored in this stub.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(() -> {
            PoiResult result = null;
            try {
                String url = Uri.parse("http://geo.map.example/geo/place/text").buildUpon()
                        .appendQueryParameter("keywords", query.query == null ? "" : query.query)
                        .appendQueryParameter("types", query.ctgr == null ? "" : query.ctgr)
                        .appendQueryParameter("city", query.city == null ? "" : query.city)
                        .appendQueryParameter("page", String.valueOf(query.pageNum))
                        .appendQueryParameter("offset", String.valueOf(query.pageSize)).build().toString();
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = c.getInputStream()) {
                    JSONArray pois = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("pois");
                    if (pois != null) {
                        ArrayList<PoiItem> items = new ArrayList<>();
                        for (int i = 0; i < pois.size(); i++) {
                            items.add(new PoiItem(pois.getJSONObject(i)));
                        }
                        result = new PoiResult(items);
                    }
                }
            } catch (Exception e) {
                // Any failure here, a bad response or a missing pois array included, reports 1806.
                // The AMap SDK uses other codes for errors such as a bad key or bad parameters.
                result = null;
            }
            PoiResult r = result;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(r, r != null ? CODE_SUCCESS : CODE_CONNECTION_FAILED);
                }
            });
        }).start();
    }
}
