// Stand-in for the versionchecklib SDK: request parameters of the version check (name -> value).
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
}
