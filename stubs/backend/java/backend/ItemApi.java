/*
 * Stand-in gateway methods of the item lists: mobile /mobile/yunchao/shop/getShop (the session user's shop), tp
 * retail.category.getShopCategoryFromRedis (the shop's category tree) and tp item.getList (a page of the shop's items).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ItemApi {

    public static void register(Backend b) {
        b.path("/mobile/yunchao/shop/getShop", req -> {
            JSONObject u = req.user();
            if (u == null) {
                throw new Backend.ApiError(1004, "请先登录");
            }
            JSONObject shop = Backend.store().find("shops", s -> u.getString("uid").equals(s.getString("uid")));
            if (shop == null) {
                throw new Backend.ApiError(20001, "店铺不存在");
            }
            return shop;
        });
        b.method("wbm.tp.retail.category.getShopCategoryFromRedis", req -> {
            long shopId = Long.parseLong(req.need("shopId"));
            JSONArray standards = new JSONArray();
            for (JSONObject c : children(shopId, 0)) {
                JSONArray second = new JSONArray();
                for (JSONObject s : children(shopId, c.getLongValue("id"))) {
                    second.add(node(s, null));
                }
                standards.add(node(c, second));
            }
            return new JSONObject(true).fluentPut("standards", standards).fluentPut("tags", new JSONArray())
                    .fluentPut("shop_aggregates", new JSONArray());
        });
        b.method("wbm.tp.item.getList", req -> {
            req.needUser();
            JSONObject q = req.json("item");
            int page = Math.max(1, Integer.parseInt(req.need("page")));
            int size = Math.max(1, Integer.parseInt(req.need("pagesize")));
            long shopId = q.getLongValue("shopId");
            long categoryId = q.getLongValue("categoryId");
            List<Long> categories = new ArrayList<>();
            if (categoryId > 0) {
                categories.add(categoryId);
                children(shopId, categoryId).forEach(c -> categories.add(c.getLongValue("id")));
            }
            JSONArray statuses = q.getJSONArray("statusList");
            List<JSONObject> items = Backend.store().all("items", i -> i.getLongValue("shop_id") == shopId
                    && (statuses == null || statuses.contains(i.getIntValue("status")))
                    && (categories.isEmpty() || categories.contains(i.getLongValue("category_id"))));
            items.sort(Comparator.comparing((JSONObject i) -> i.getString("edate")).reversed());
            int from = Math.min(items.size(), (page - 1) * size);
            return new Backend.DataList(new JSONArray(new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)))));
        });
    }

    /** The shop's categories under the parent (0: first level), by sort. */
    private static List<JSONObject> children(long shopId, long parent) {
        List<JSONObject> out = Backend.store().all("categories",
                c -> c.getLongValue("shop_id") == shopId && c.getLongValue("parent_id") == parent);
        out.sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
        return out;
    }

    private static JSONObject node(JSONObject c, JSONArray second) {
        JSONObject n = new JSONObject(true).fluentPut("id", c.get("id")).fluentPut("name", c.get("name"));
        return second == null ? n : n.fluentPut("second_category", second);
    }
}
