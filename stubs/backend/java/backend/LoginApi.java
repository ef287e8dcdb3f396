/*
 * Stand-in gateway methods of sign-in, session, user and shop (manager passport.*, manager.*, tp shop.get_plus, ...).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class LoginApi {

    static final String MANAGE = "lorvono.constellation.spread.manage.";

    public static void register(Backend b) {
        b.method(MANAGE + "passport.get_session_user", req -> {
            JSONObject u = req.user();
            return u == null ? "" : u.getString("uid");
        });
        b.method(MANAGE + "manager.get_user_with_belongs", req -> publicUser(req.needUser()));
        b.method("wbm.tp.shop.get_plus", req -> {
            String type = req.need("type");
            String value = req.need("value");
            JSONObject shop = Backend.store().find("shops", s -> value.equals(s.getString(type)));
            if (shop == null) {
                throw new Backend.ApiError(20001, "店铺不存在");
            }
            return shop;
        });
    }

    /** The user as the app sees it: every stored key but the password. */
    static JSONObject publicUser(JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.putAll(u);
        out.remove("password");
        return out;
    }
}
