// Stand-in for the versionchecklib SDK: HTTP method of the version check request.
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
    GET
}
