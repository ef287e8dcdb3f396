/*
 * Stand-in gateway methods of sign-in, session, user and shop (manager passport.*, manager.*, basic acl.passport.*,
 * tp shop.get_plus, tp mtk.weixin.shop.wxapp_registry). Slider puzzles are drawn here; SMS codes go to the log.
 * seed.json "weixin": WeChat accounts, each with the auth code WeChat would hand this app for it (users link by wx_openid).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

public class LoginApi {

    static final String MANAGE = "lorvono.constellation.spread.manage.";
    static final String BASIC = "wbm.basic.";
    static final List<String> SMS_TYPES = Arrays.asList("REGISTER_VERIFY", "LOGIN_VERIFY", "PWD_RESET");
    /** Puzzle size, piece size and how far (bg px) the released slider may be from the hole's centre. */
    static final int W = 280, H = 140, PIECE = 40, TOLERANCE = 6, TRIES = 5;
    static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Backend b) {
        b.method(MANAGE + "passport.get_session_user", req -> {
            String session = req.get("session");
            if (session == null || session.isEmpty() || "no-session".equals(session)) {
                return "";
            }
            return req.needUser().getString("uid"); // a session that ended: 10000, the app offers the stored account
        });
        b.method(MANAGE + "manager.get_user_with_belongs", req -> publicUser(req.needUser()));
        b.method("wbm.tp.shop.get_plus", req -> {
            String type = req.need("type");
            String value = req.need("value");
            JSONObject shop = st().find("shops", s -> value.equals(s.getString(type)));
            if (shop == null) {
                throw new Backend.ApiError(20001, "店铺不存在");
            }
            return shop;
        });

        b.method(MANAGE + "passport.login", req -> {
            JSONObject u = registered(req.need("mobile"));
            if (!req.need("password").equalsIgnoreCase(u.getString("password"))) {
                throw new Backend.ApiError(30002, "密码错误");
            }
            return publicUser(u).fluentPut("token", st().newSession(u.getLongValue("uid")));
        });
        // the carrier gateway that turns a one-tap token into a phone number can't be had here
        b.method(MANAGE + "passport.token_login", req -> {
            req.need("token");
            throw new Backend.ApiError(30003, "本机号码认证不可用");
        });
        b.method(MANAGE + "passport.sms_login", req -> {
            String mobile = req.need("mobile");
            JSONObject u = registered(mobile);
            useCode(mobile, "LOGIN_VERIFY", req.need("captcha"));
            return new JSONObject(true).fluentPut("token", st().newSession(u.getLongValue("uid"))).fluentPut("data", publicUser(u));
        });
        b.method(MANAGE + "manager.resetPassword", req -> {
            String mobile = req.need("mobile");
            JSONObject u = registered(mobile);
            String password = req.need("password");
            useCode(mobile, "PWD_RESET", req.need("smsCaptcha"));
            u.put("password", password.toLowerCase());
            return true;
        });
        b.method(MANAGE + "manager.signIn", req -> {
            JSONObject in = req.json("signInRequest");
            String mobile = checkMobile(in.getString("mobile"));
            String password = in.getString("password");
            if (st().find("users", u -> mobile.equals(u.getString("mobile"))) != null) {
                throw new Backend.ApiError(30004, "该手机号已注册");
            }
            if (password == null || password.length() < 6) {
                throw new Backend.ApiError(30005, "密码至少6位");
            }
            useCode(mobile, "REGISTER_VERIFY", in.getString("smsCaptcha"));
            JSONObject u = new JSONObject(true);
            u.put("uid", st().nextId());
            u.put("name", in.getString("name") == null ? mobile : in.getString("name"));
            u.put("mobile", mobile);
            u.put("password", md5(password)); // signIn sends the password as typed
            u.put("avatar_url", "");
            st().insert("users", u);
            if ("true".equals(in.getString("company"))) {
                ensureShop(u);
            }
            return publicUser(u);
        });
        b.method(MANAGE + "manager.matching_account", req -> {
            String kw = req.need("keywords").trim().toLowerCase();
            JSONArray out = new JSONArray();
            for (JSONObject u : st().all("users", u -> u.getString("company") != null)) {
                String c = u.getString("company");
                if (c.toLowerCase().contains(kw) && !out.contains(c) && out.size() < 10) {
                    out.add(c);
                }
            }
            return out;
        });
        b.method(MANAGE + "manager.sendCaptcha", req -> {
            String mobile = checkMobile(req.get("mobile"));
            String type = req.need("type");
            JSONObject c = st().find("img_captchas", r -> mobile.equals(r.getString("mobile")) && type.equals(r.getString("sms_type")));
            if (c == null) {
                throw new Backend.ApiError(30020, "请先完成拼图验证");
            }
            int offset;
            try {
                offset = Integer.parseInt(req.need("imgCaptcha").trim());
            } catch (NumberFormatException e) {
                offset = -1000;
            }
            if (Math.abs(offset - c.getIntValue("x")) > TOLERANCE) {
                c.put("tries", c.getIntValue("tries") + 1);
                if (c.getIntValue("tries") >= TRIES) {
                    st().table("img_captchas").remove(c);
                    throw new Backend.ApiError(30022, "验证失败次数过多，请重新获取");
                }
                throw new Backend.ApiError(30021, "拼图位置不对，请重试");
            }
            st().table("img_captchas").remove(c);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st().smsCodes.put(type + ":" + mobile, code);
            Backend.log("短信 " + mobile + " " + type + " 验证码 " + code);
            return true;
        });

        b.method(BASIC + "acl.passport.getImgCaptcha", req -> {
            String mobile = checkMobile(req.get("mobile"));
            String type = req.need("smsType");
            if (!SMS_TYPES.contains(type)) {
                throw new Backend.ApiError(40002, "未知的短信类型" + type);
            }
            if (!"REGISTER_VERIFY".equals(type)) {
                registered(mobile);
            }
            return puzzle(mobile, type);
        });
        b.method(BASIC + "acl.passport.bind_account_relogin", req -> {
            JSONObject me = req.needUser();
            String mobile = checkMobile(req.get("mobile"));
            String account = req.get("account") == null ? "" : req.get("account").trim();
            JSONObject owner = st().find("users", u -> mobile.equals(u.getString("mobile")));
            if (owner != null && owner.getString("wx_openid") != null) {
                throw new Backend.ApiError(30006, "该手机号已绑定其他微信");
            }
            if (owner == null && account.isEmpty()) {
                throw new Backend.ApiError(30007, "请填写公司名称");
            }
            useCode(mobile, "REGISTER_VERIFY", req.need("captcha"));
            if (owner != null) { // the phone's account takes the WeChat login; this session now is that account
                owner.put("wx_openid", me.getString("wx_openid"));
                st().table("users").remove(me);
                st().sessions.replaceAll((k, v) -> v == me.getLongValue("uid") ? owner.getLongValue("uid") : v);
                return publicUser(owner);
            }
            me.put("mobile", mobile);
            me.put("company", account);
            me.put("account", account);
            ensureShop(me);
            return publicUser(me);
        });

        b.method("wbm.tp.mtk.weixin.shop.wxapp_registry", req -> {
            String code = req.need("code");
            // A code is looked up among the seeded weixin rows and is never used up, so the same
            // code signs in again and again here, whereas WeChat itself accepts each auth code
            // only once and only for a few minutes.
            JSONObject wx = st().find("weixin", w -> code.equals(w.getString("code")));
            if (wx == null) {
                throw new Backend.ApiError(40029, "微信授权码无效");
            }
            String openid = wx.getString("openid");
            JSONObject u = st().find("users", r -> openid.equals(r.getString("wx_openid")));
            if (u == null) { // first WeChat login: an account without a phone
                u = new JSONObject(true);
                u.put("uid", st().nextId());
                u.put("name", wx.getString("nickname"));
                u.put("avatar_url", wx.getString("headimgurl"));
                u.put("wx_openid", openid);
                st().insert("users", u);
            }
            JSONObject data = publicUser(u).fluentPut("id", u.getLongValue("uid"));
            return new JSONObject(true).fluentPut("session_id", st().newSession(u.getLongValue("uid"))).fluentPut("session_data", data);
        });
    }

    static Backend.Store st() {
        return Backend.store();
    }

    /** The user as the app sees it: every stored key but the password. */
    static JSONObject publicUser(JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.putAll(u);
        out.remove("password");
        return out;
    }

    static String checkMobile(String mobile) throws Backend.ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Backend.ApiError(30001, "手机号格式不正确");
        }
        return mobile;
    }

    static JSONObject registered(String mobile) throws Backend.ApiError {
        String m = mobile == null ? "" : mobile.trim();
        JSONObject u = st().find("users", r -> m.equals(r.getString("mobile")));
        if (u == null) {
            throw new Backend.ApiError(30008, "该手机号未注册");
        }
        return u;
    }

    /** Checks the SMS code sent for (mobile, type) and uses it up. */
    static void useCode(String mobile, String type, String code) throws Backend.ApiError {
        String sent = st().smsCodes.get(type + ":" + mobile);
        if (sent == null) {
            throw new Backend.ApiError(30010, "请先获取短信验证码");
        }
        if (!sent.equals(code == null ? "" : code.trim())) {
            throw new Backend.ApiError(30011, "短信验证码错误");
        }
        st().smsCodes.remove(type + ":" + mobile);
    }

    static void ensureShop(JSONObject u) {
        String uid = u.getString("uid");
        if (st().find("shops", s -> uid.equals(s.getString("uid"))) == null) {
            JSONObject shop = new JSONObject(true);
            shop.put("uid", uid);
            shop.put("shop_name", u.getString("name") + "的小店");
            shop.put("type", 1);
            shop.put("contact_phone", u.getString("mobile"));
            shop.put("status", 1);
            st().insert("shops", shop);
        }
    }

    /**
     * A slider puzzle: a random background with a square hole shaded in, and the piece cut from that spot. The hole's
     * centre x is kept for (mobile, type); the answer gives its centre y, where the app places the piece.
     */
    static JSONObject puzzle(String mobile, String type) {
        BufferedImage bg = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = bg.createGraphics();
        for (int i = 0; i < 40; i++) {
            g.setColor(new Color(RANDOM.nextInt(0xffffff)));
            g.fillOval(RANDOM.nextInt(W) - 30, RANDOM.nextInt(H) - 30, 30 + RANDOM.nextInt(60), 30 + RANDOM.nextInt(60));
        }
        g.dispose();
        int x = PIECE + 20 + RANDOM.nextInt(W - 2 * PIECE - 30);
        int y = PIECE / 2 + 5 + RANDOM.nextInt(H - PIECE - 10);
        int left = x - PIECE / 2, top = y - PIECE / 2;
        BufferedImage piece = new BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < PIECE; i++) {
            for (int j = 0; j < PIECE; j++) {
                int p = bg.getRGB(left + i, top + j);
                piece.setRGB(i, j, p);
                bg.setRGB(left + i, top + j, (p >> 1) & 0x7f7f7f); // the hole: the same spot at half brightness
            }
        }
        st().table("img_captchas").removeIf(r -> mobile.equals(((JSONObject) r).getString("mobile")) && type.equals(((JSONObject) r).getString("sms_type")));
        st().insert("img_captchas", new JSONObject().fluentPut("mobile", mobile).fluentPut("sms_type", type).fluentPut("x", x).fluentPut("tries", 0));
        return new JSONObject(true).fluentPut("bg_base64", png(bg)).fluentPut("icon_base64", png(piece)).fluentPut("y", y);
    }

    static String png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
