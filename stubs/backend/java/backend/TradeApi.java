/*
 * Stand-in gateway methods of products, subscriptions and orders: basic product.get, manager managersub.trial_product,
 * boss service.sub.order.create and service.sub.orderpay.payConfirm. Tables: products, subs (each user's editions:
 * uid, eid, product_code, biz_type 1 ordered / 9 trial, end_time; a seed row may give days_left instead), orders.
 * The user's edition_ext is kept in step with their subs. Billing answers unpaid: an order is paid only when its row
 * says so; payConfirm of an unpaid order hands out an Alipay order string for the app's Alipay SDK.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;


public class TradeApi {

    static final long DAY = 24L * 3600 * 1000;
    static final int ORDERED = 1, TRIAL = 9;

    public static void register(Backend b) {
        Backend.Store s = Backend.store();
        for (JSONObject sub : s.all("subs", r -> r.containsKey("days_left"))) {
            // half a day more, so the days the app counts down (whole days, truncated) are days_left
            sub.put("end_time", System.currentTimeMillis() + sub.getLongValue("days_left") * DAY + DAY / 2);
            sub.remove("days_left");
            sync(sub.getLongValue("uid"));
        }
        b.method("wbm.basic.product.get", req -> {
            if (!"product_code".equals(req.need("type"))) {
                throw new Backend.ApiError(40002, "不支持的查询方式");
            }
            return product(req.need("value"));
        });
        b.method(LoginApi.MANAGE + "managersub.trial_product", req -> {
            JSONObject u = req.needUser();
            long uid = u.getLongValue("uid");
            JSONObject p = product(req.need("prod_code"));
            JSONObject sub = s.find("subs", r -> r.getLongValue("uid") == uid && r.getLongValue("eid") == p.getLongValue("eid"));
            if (sub == null) {
                JSONObject ed = edition(u, p.getLongValue("eid"));
                sub = s.insert("subs", new JSONObject(true).fluentPut("uid", uid).fluentPut("eid", p.get("eid")).fluentPut("product_code", p.get("code"))
                        .fluentPut("biz_type", ed != null ? ORDERED : TRIAL)
                        .fluentPut("end_time", ed != null ? ed.getLongValue("endTime") : System.currentTimeMillis() + p.getLongValue("trial_days") * DAY));
                sync(uid);
            }
            return ((JSONObject) p.clone()).fluentPut("sub", sub);
        });
        b.method("wbm.boss.service.sub.order.create", req -> {
            JSONObject u = req.needUser();
            JSONObject o = req.json("productOrderCreateRequest");
            if (o.getLongValue("userId") != u.getLongValue("uid")) {
                throw new Backend.ApiError(50001, "下单用户与登录用户不符");
            }
            JSONObject p = s.byId("products", o.get("productId"));
            int num = o.getIntValue("num");
            if (p == null || num < 1) {
                throw new Backend.ApiError(50002, p == null ? "产品不存在" : "数量错误");
            }
            JSONObject order = s.insert("orders", new JSONObject(true).fluentPut("uid", u.get("uid")).fluentPut("product_id", p.get("id"))
                    .fluentPut("num", num).fluentPut("unit", o.get("unit")).fluentPut("biz_type", o.get("bizType"))
                    .fluentPut("amount", p.getJSONObject("year_price").getLongValue("price") * num).fluentPut("status", "UNPAID"));
            return order.getIntValue("id");
        });
        b.method("wbm.boss.service.sub.orderpay.payConfirm", TradeApi::payConfirm);
    }

    /** Pays the order of the session's user: already paid answers PAY_SUCCESS, else an Alipay order string to pay with. */
    public static Object payConfirm(Backend.Req req) throws Backend.ApiError {
        Backend.Store s = Backend.store();
        JSONObject u = req.needUser();
        JSONObject c = req.json("payConfirmRequest");
        JSONObject order = s.byId("orders", c.get("tid"));
        if (order == null || order.getLongValue("uid") != u.getLongValue("uid")) {
            throw new Backend.ApiError(50003, "订单不存在");
        }
        if (!"ALIPAY".equals(c.getString("payBank"))) {
            throw new Backend.ApiError(50004, "不支持的支付方式");
        }
        String payNo = "P" + order.get("id");
        order.put("pay_no", payNo);
        JSONObject out = new JSONObject(true).fluentPut("pay_no", payNo).fluentPut("pay_source", c.get("paySource"));
        if ("PAID".equals(order.getString("status"))) {
            return out.fluentPut("type", "PAY_SUCCESS").fluentPut("third_pay", 0);
        }
        JSONObject content = new JSONObject(true).fluentPut("out_trade_no", payNo).fluentPut("total_amount", String.format("%.2f", order.getLongValue("amount") / 100.0))
                .fluentPut("subject", s.byId("products", order.get("product_id")).getString("product_name"));
        return out.fluentPut("type", "WAIT_PAY").fluentPut("third_pay", 1).fluentPut("third_pay_result",
                "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + content.toJSONString());
    }

    static JSONObject product(String code) throws Backend.ApiError {
        JSONObject p = Backend.store().find("products", r -> r.getString("code").equals(code));
        if (p == null) {
            throw new Backend.ApiError(40004, "产品不存在");
        }
        return p;
    }

    static JSONObject edition(JSONObject u, long eid) {
        JSONArray eds = JSON.parseArray(u.getString("edition_ext"));
        return eds == null ? null : (JSONObject) eds.stream().filter(e -> ((JSONObject) e).getLongValue("eid") == eid).findFirst().orElse(null);
    }

    /** Writes the user's subs into their edition_ext ({eid, endTime}), keeping editions that have no sub. */
    static void sync(long uid) {
        JSONObject u = Backend.store().find("users", r -> r.getLongValue("uid") == uid);
        if (u == null) {
            return;
        }
        JSONArray eds = JSON.parseArray(u.getString("edition_ext"));
        eds = eds == null ? new JSONArray() : eds;
        for (JSONObject sub : Backend.store().all("subs", r -> r.getLongValue("uid") == uid)) {
            eds.removeIf(e -> ((JSONObject) e).getLongValue("eid") == sub.getLongValue("eid"));
            eds.add(new JSONObject(true).fluentPut("eid", sub.get("eid")).fluentPut("endTime", sub.get("end_time")));
        }
        u.put("edition_ext", eds.toJSONString());
    }
}
