/*
 * Holds string and integer constants in nested groups: request parameter keys, backend base
 * addresses, HTTP method names, credential field names, message codes, web view keys, storage
 * paths and app identifiers. BaseParam writes the style, session, format and app_key keys into
 * every request it builds.
 */
package com.lorvono.xdzl.constants;

public class Const {

    public static final String STYLE = "style";
    public static final String SESSION = "session";
    public static final String FORMAT = "format";
    public static final String APP_KEY = "app_key";
    public static final String METHOD = "method";
    public static final String SHOP = "shop";
    public static final String USER = "user";

    public static class API {
        /**
         * Base addresses for separate backend gateways. MOBILE has no path, while the others share
         * one gateway path, each on its own host and port.
         */
        public static final String MOBILE = "http://api.app.vendor-one.example";

        public static final String TH = "http://th.api.vendor-two.example:8081/gateway/api";
        public static final String TN = "http://tn.api.vendor-two.example:8081/gateway/api";
        public static final String TP = "http://tp.api.vendor-one.example:8080/gateway/api";
        public static final String BOSS = "http://service.api.vendor-one.example:8080/gateway/api";
        public static final String BASIC = "http://basic.api.vendor-one.example:8080/gateway/api";
        public static final String FUND = "http://fund.api.vendor-one.example:8080/gateway/api";
        public static final String DATA = "http://data.api.vendor-one.example:8080/gateway/api";
        public static final String LP = "http://lp.api.vendor-one.example:8080/gateway/api";

        /**
         * An HTTPS address for a JSON version configuration, unlike the plain HTTP gateways above.
         */
        public static final String VERSION_REQUEST = "https://mpa.vendor-one.example/liveshop/config/sanye.version.config.json";
    }

    public static class HTTP {
        public static class REQUEST_METHOD {
            /**
             * The value here is "JSON", not an HTTP verb name.
             */
            public static final String POST_BY_JSON = "JSON";
            public static final String GET = "GET";
            public static final String POST = "POST";
            public static final String OPTION = "OPTION";
        }
    }

    public static class STS {
        /**
         * Key names for temporary credential fields: expiry time, access key id, access key secret
         * and security token.
         */
        public static final String EXPRIED_TIME = "expriedTime";
        public static final String ACCESS_KEY_ID = "accessKeyId";
        public static final String ACCESS_KEY_SECRET = "accessKeySecret";
        public static final String SECURITY_TOKEN = "securityToken";
    }

    public static class MESSAGE {
        /**
         * Message codes: CATEGORY is 1 and ITEM is 2.
         */
        public static final int ITEM = 0X0002;
        public static final int CATEGORY = 0X0001;
    }

    public static class WEBVIEW {
        public static final String I_WEBVIEW_ID = "i_webview_id";
        public static final String CALLBACK_ID = "callback_id";
        public static final String APPID = "sanye";
    }

    public static class STORAGE {

        public static final String TEMP_PRIVATE_PATH = "/sdcard/Android/data/" + Const.APP.PACKAGE + "/.sanye/apps/sanye";
        public static final String TEMP_PUBLIC_PATH = "/sdcard/Android/data/" + Const.APP.PACKAGE + "/.sanye";
        public static final String TEMP_DOCUMENTS_PATH = "/sdcard/Android/data/" + Const.APP.PACKAGE + "/.sanye/documents";
        public static final String TEMP_DOWNLOADS_PATH = "/sdcard/Android/data/" + Const.APP.PACKAGE + "/.sanye/downloads";
        public static final String TEMP_WWW_PATH = "/sdcard/Android/data/" + Const.APP.PACKAGE + "/.sanye/apps/sanye/www";
        public static final String TEMP_DOC_PATH = "/sdcard/Android/data/" + Const.APP.PACKAGE + "/.sanye/apps/sanye/doc";

    }

    public static class APP {
        public static final String APP_ID = "sanye";
        public static final String PACKAGE = "com.lorvono.sanye";
        public static final String webUrl = "file:///android_asset/apps/" + APP_ID + "/www/app.html";
    }

    /**
     * Declares no members.
     */
    public static class CONTEXT_VALUE {

    }

    public static class CONTEXT_KEY {
        public static final String CONTEXT_KEY_IS_LOGIN = "is_login";
    }

}
