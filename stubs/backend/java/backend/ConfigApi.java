/*
 * Stand-in for the app's config host (https://config.app.example): the version file the update check reads.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class ConfigApi {

    public static void register(Backend b) {
        b.path("/liveshop/config/app.version.config.json",
                req -> new JSONObject().fluentPut("version", Backend.store().table("app_version").get(0)));
    }
}
