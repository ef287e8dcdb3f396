/*
 * Stand-in for the app's config hosts (https://config.app.example, https://config.example): the version file the update
 * check reads and the app's config file (share texts and the like), written out as an edited file is, with tabs and
 * newlines.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

public class ConfigApi {

    public static void register(Backend b) {
        b.path("/liveshop/config/app.version.config.json",
                req -> new JSONObject().fluentPut("version", Backend.store().table("app_version").get(0)));
        b.path("/liveshop/config/app.config.json", req -> new Backend.Raw(200, "application/json",
                JSON.toJSONString(Backend.store().table("app_config").get(0), SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8)));
    }
}
