// Stand-in for the versionchecklib SDK (v2): collects the version check request.
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {

    /**
     * This stub's HttpRequestMethod has only GET; the library also offers POST and POSTJSON.
     */
    HttpRequestMethod requestMethod = HttpRequestMethod.GET;
    HttpParams requestParams = new HttpParams();
    String requestUrl;
    RequestVersionListener listener;

    public RequestVersionBuilder setRequestMethod(HttpRequestMethod requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public RequestVersionBuilder setRequestParams(HttpParams requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.listener = listener;
        return new DownloadBuilder(this);
    }
}
