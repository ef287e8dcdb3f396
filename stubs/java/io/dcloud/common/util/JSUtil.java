// Stand-in for the DCloud HTML5+ SDK: helpers that answer a page's plus.bridge call by running
// plus.bridge.callbackFromNative(callbackId, {status, message, keepCallback}) in its web view.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

public class JSUtil {

    public static final int OK = 1;
    public static final int ERROR = 9;

    /** An expression giving the string to a synchronous (execSync) caller. */
    public static String wrapJsVar(String value) {
        return "(function(){return " + quote(value) + ";})()";
    }

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJSON) {
        execCallback(webview, callbackId, message, status, isJSON, false);
    }

    public static void execCallback(IWebview webview, String callbackId, double message, int status, boolean isJSON) {
        execCallback(webview, callbackId, String.valueOf(message), status, isJSON, false);
    }

    /** isJSON: message is a JS/JSON literal; otherwise it is passed as a string. No-op without a web view. */
    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean isJSON,
            boolean keepCallback) {
        if (webview == null) {
            return;
        }
        String msg = isJSON && message != null && !message.isEmpty() ? message : quote(message);
        webview.evalJS("plus.bridge.callbackFromNative(" + quote(callbackId) + ",{status:" + status + ",message:" + msg
                + ",keepCallback:" + keepCallback + "});");
    }

    private static String quote(String s) {
        if (s == null) {
            return "null";
        }
        return "'" + s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
    }
}
