/*
 * Stand-in gateway methods of the live studio: materials (material specimen.*), programs, their stages and stage
 * resources (program.*, program_x_stage.*, stage_x_res.*), the user's recommend tags (manager), live recording
 * (th misc.media.*_live_rec), the store's feeds (tp mtk.feeds.queryFeedsForStore) and the video files that play
 * info points at (path /vod/). Tables: materials, vod, programs, stages, stage_res, lives, feeds.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class LiveApi {

    static final String M = "lorvono.constellation.spread.material.";
    static final int LIVE_STAGE = 1, LIVE_RES = 1;

    public static void register(Backend b) {
        Backend.Store s = Backend.store();
        b.method(M + "specimen.get_user_default_live", req -> defaultLive(req.needUser()));
        b.method(M + "program.create_suite", req -> {
            JSONObject u = req.needUser();
            JSONObject m = defaultLive(u);
            if (m == null) {
                m = s.insert("materials", new JSONObject(true).fluentPut("name", u.getString("name") + "的演播厅").fluentPut("owner_type", 1)
                        .fluentPut("manager_uid", u.getLongValue("uid")).fluentPut("is_default", 1).fluentPut("attribute", 1L << 27)
                        .fluentPut("ipermission", 6).fluentPut("cdate", now()));
            }
            JSONObject p = programOf(m.getLongValue("id"));
            return p != null ? p : createProgram(new JSONObject(true).fluentPut("owner_type", 1).fluentPut("owner_uid", u.getLongValue("uid")),
                    m.getLongValue("id"), m.getString("name"), new JSONArray(List.of(1, 2, 3, 4, 5)));
        });
        b.method(M + "specimen.get_by_id", req -> material(req.need("id")));
        b.method(M + "specimen.delete_by_id", req -> {
            JSONObject m = material(req.need("id"));
            if (!owns(req.needUser(), m)) {
                throw new Backend.ApiError(30003, "无权删除该样册");
            }
            synchronized (s) {
                s.table("materials").remove(m);
                s.table("stage_res").removeIf(r -> ((JSONObject) r).getIntValue("res_type") == 2 && ((JSONObject) r).getLongValue("res_id") == m.getLongValue("id"));
            }
            return true;
        });
        b.method(M + "specimen.get_for_discovery", req -> {
            JSONObject q = req.json("query");
            List<Object> tags = q.getJSONArray("industryTags");
            List<JSONObject> out = s.all("materials", m -> m.getJSONArray("industry_tags") != null
                    && m.getJSONArray("industry_tags").stream().anyMatch(tags::contains));
            out.sort(Comparator.comparing((JSONObject m) -> m.getString("cdate")).reversed());
            return out.subList(0, Math.min(out.size(), q.getIntValue("pageSize")));
        });
        b.method(M + "specimen.get_material_time_list", req -> timeList(req.needUser(), req.json("query")));
        b.method(M + "specimen.getPlayInfo", req -> {
            JSONObject v = s.find("vod", r -> r.getString("video_id").equals(req.get("videoId")));
            if (v == null) {
                throw new Backend.ApiError(30004, "视频不存在");
            }
            JSONObject play = new JSONObject(true).fluentPut("definition", "FD").fluentPut("format", "mp4")
                    .fluentPut("play_u_r_l", "http://res.files.example/vod/" + v.getString("file")).fluentPut("width", v.get("width"))
                    .fluentPut("height", v.get("height")).fluentPut("duration", v.get("duration")).fluentPut("size", v.get("size"));
            return new JSONObject(true).fluentPut("video_base", new JSONObject(true).fluentPut("video_id", v.get("video_id"))
                    .fluentPut("title", v.get("title")).fluentPut("duration", v.get("duration"))).fluentPut("play_info_list", List.of(play));
        });
        b.path("/vod/", req -> {
            String name = req.path.substring("/vod/".length());
            try (InputStream in = LiveApi.class.getResourceAsStream("/vod/" + name)) {
                return in == null || name.contains("..") ? new Backend.Raw(404, "text/plain", new byte[0]) : new Backend.Raw(200, "video/mp4", Backend.readAll(in));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        b.method(M + "program.get", req -> "forecast_id".equals(req.need("type")) ? programOf(Long.parseLong(req.need("value"))) : null);
        b.method(M + "program.create", req -> {
            JSONObject u = req.needUser();
            long forecast = Long.parseLong(req.need("forecastId"));
            if (programOf(forecast) != null) {
                throw new Backend.ApiError(30005, "该样册已有演播厅");
            }
            int type = Integer.parseInt(req.need("ownerType"));
            JSONObject owner = new JSONObject(true).fluentPut("owner_type", type)
                    .fluentPut(type == 2 ? "owner_gid" : "owner_uid", Long.parseLong(req.need(type == 2 ? "ownerGid" : "ownerUid")));
            if (!owns(u, owner)) {
                throw new Backend.ApiError(30003, "无权创建演播厅");
            }
            if (!JSON.isValidArray(req.need("initStages"))) {
                throw new Backend.ApiError(40001, "参数initStages不是数组");
            }
            return createProgram(owner, forecast, req.need("title"), JSON.parseArray(req.need("initStages")));
        });
        b.method(M + "program_x_stage.get_list_by_program", req -> ofProgram(req, "stages", r -> true));
        b.method(M + "stage_x_res.get_list_by_program", req -> ofProgram(req, "stage_res", r -> true));
        b.method(M + "stage_x_res.get_live_list_by_program", req -> ofProgram(req, "stage_res", r -> r.getIntValue("res_type") == LIVE_RES));
        b.method(M + "stage_x_res.create_live", req -> {
            JSONObject p = program(req);
            String device = req.need("device");
            List<JSONObject> lives = s.all("stage_res", r -> r.getLongValue("program_id") == p.getLongValue("id") && r.getIntValue("res_type") == LIVE_RES);
            for (JSONObject r : lives) {
                if (device.equals(JSON.parseObject(r.getString("res_info")).getString("device"))) {
                    return r;
                }
            }
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            s.insert("lives", new JSONObject().fluentPut("code", code).fluentPut("program_id", p.get("id")).fluentPut("recording", false));
            JSONObject info = new JSONObject(true).fluentPut("pushUrl", "rtmp://push.live.example/live/" + p.get("id") + "_" + (lives.size() + 1)
                    + "?code=" + code).fluentPut("device", device).fluentPut("index", lives.size() + 1);
            return addRes(p, stage(p, LIVE_STAGE), LIVE_RES, 0, info.toJSONString());
        });
        b.method(M + "stage_x_res.create", req -> {
            JSONObject r = req.json("request");
            JSONObject p = s.byId("programs", r.get("programId"));
            JSONObject st = p == null ? null : stage(p, r.getIntValue("stageType"));
            if (st == null || st.getLongValue("stage_id") != r.getLongValue("stageId") || !owns(req.needUser(), p)) {
                throw new Backend.ApiError(30006, "舞台不存在");
            }
            JSONObject dup = s.find("stage_res", x -> x.getLongValue("stage_id") == st.getLongValue("stage_id") && x.getLongValue("res_id") == r.getLongValue("resId")
                    && x.getIntValue("res_type") == r.getIntValue("resType"));
            return dup != null ? dup : addRes(p, st, r.getIntValue("resType"), r.getLongValue("resId"), JSON.toJSONString(r.get("res")));
        });
        b.method(M + "stage_x_res.delete", req -> {
            JSONObject u = req.needUser();
            List<Object> ids = JSON.parseArray(req.need("ids"));
            synchronized (s) {
                return s.table("stage_res").removeIf(o -> ids.stream().anyMatch(i -> ((Number) i).longValue() == ((JSONObject) o).getLongValue("id"))
                        && owns(u, s.byId("programs", ((JSONObject) o).get("program_id"))));
            }
        });
        b.method(LoginApi.MANAGE + "manager.get_user_recommend_tags", req -> {
            JSONArray tags = req.needUser().getJSONArray("biz_tags");
            return tags == null ? "" : String.join(",", tags.toJavaList(String.class));
        });
        for (String op : new String[]{"start", "stop"}) {
            b.method("lorvono.th.misc.media." + op + "_live_rec", req -> {
                req.needUser();
                JSONObject live = s.find("lives", l -> l.getString("code").equals(req.get("code")));
                boolean start = op.equals("start");
                if (live == null || live.getBooleanValue("recording") == start) {
                    throw new Backend.ApiError(30007, live == null ? "直播流不存在" : start ? "已在录制" : "未在录制");
                }
                live.put("recording", start);
                return true;
            });
        }
        b.method("wbm.tp.mtk.feeds.queryFeedsForStore", req -> {
            long store = Long.parseLong(req.need("storeUid"));
            JSONObject page = req.json("page");
            List<Object> own = JSON.parseArray(req.need("feedsTypes")), prov = JSON.parseArray(req.need("providerFeedsTypes"));
            List<Object> ownEx = JSON.parseArray(req.need("excludeAttributes")), provEx = JSON.parseArray(req.need("excludeProviderAttributes"));
            boolean valid = "true".equals(req.get("mustValid"));
            Predicate<JSONObject> pick = f -> {
                boolean mine = f.getLongValue("owner_uid") == store;
                JSONArray stores = f.getJSONArray("stores");
                if (!mine && (stores == null || stores.stream().noneMatch(x -> ((Number) x).longValue() == store)) || valid && f.getIntValue("status") != 1) {
                    return false;
                }
                long attr = f.getLongValue("attribute");
                return (mine ? own : prov).contains(f.getIntValue("feeds_type"))
                        && (mine ? ownEx : provEx).stream().noneMatch(a -> (attr & ((Number) a).longValue()) != 0);
            };
            List<JSONObject> out = s.all("feeds", pick);
            out.sort(Comparator.comparing((JSONObject f) -> f.getIntValue("sort")).thenComparing(f -> f.getString("edate")).reversed());
            int size = Math.max(1, page.getIntValue("pageSize")), from = (Math.max(1, page.getIntValue("currentPage")) - 1) * size;
            return out.subList(Math.min(from, out.size()), Math.min(from + size, out.size()));
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject defaultLive(JSONObject u) {
        return Backend.store().find("materials", m -> m.getIntValue("is_default") == 1 && m.getIntValue("owner_type") == 1
                && m.getLongValue("manager_uid") == u.getLongValue("uid"));
    }

    static JSONObject material(String id) throws Backend.ApiError {
        JSONObject m = Backend.store().byId("materials", id);
        if (m == null) {
            throw new Backend.ApiError(30001, "样册不存在");
        }
        return m;
    }

    /** The user manages the row: its manager/owner is the user, or its owner group is one of the user's. */
    static boolean owns(JSONObject u, JSONObject row) {
        if (row == null) {
            return false;
        }
        long uid = u.getLongValue("uid");
        if (row.getIntValue("owner_type") == 2) {
            JSONArray groups = u.getJSONArray("groups");
            return groups != null && groups.stream().anyMatch(g -> ((JSONObject) g).getLongValue("id") == row.getLongValue("owner_gid"));
        }
        return row.getLongValue("manager_uid") == uid || row.getLongValue("owner_uid") == uid;
    }

    static JSONObject programOf(long forecastId) {
        return Backend.store().find("programs", p -> p.getLongValue("forecast_id") == forecastId);
    }

    static JSONObject program(Backend.Req req) throws Backend.ApiError {
        JSONObject p = Backend.store().byId("programs", req.need("program_id"));
        if (p == null || !owns(req.needUser(), p)) {
            throw new Backend.ApiError(30002, "演播厅不存在");
        }
        return p;
    }

    static List<JSONObject> ofProgram(Backend.Req req, String table, Predicate<JSONObject> p) throws Backend.ApiError {
        long id = program(req).getLongValue("id");
        return Backend.store().all(table, r -> r.getLongValue("program_id") == id && p.test(r));
    }

    static JSONObject stage(JSONObject p, int type) {
        return Backend.store().find("stages", st -> st.getLongValue("program_id") == p.getLongValue("id") && st.getIntValue("stage_type") == type);
    }

    /** A program of the given owner (owner_type with owner_uid or owner_gid) and one stage per stage type. */
    static JSONObject createProgram(JSONObject owner, long forecast, String title, List<?> stageTypes) {
        Backend.Store s = Backend.store();
        JSONObject p = s.insert("programs", new JSONObject(true).fluentPut("forecast_id", forecast).fluentPut("title", title)
                .fluentPutAll(owner).fluentPut("attribute", 0));
        for (Object t : stageTypes) {
            long id = s.nextId();
            s.insert("stages", new JSONObject(true).fluentPut("id", id).fluentPut("stage_id", id).fluentPut("program_id", p.get("id"))
                    .fluentPut("stage_type", ((Number) t).intValue()).fluentPutAll(owner).fluentPut("status", 1));
        }
        return p;
    }

    static JSONObject addRes(JSONObject p, JSONObject stage, int resType, long resId, String info) {
        return Backend.store().insert("stage_res", new JSONObject(true).fluentPut("program_id", p.get("id")).fluentPut("stage_id", stage.get("stage_id"))
                .fluentPut("stage_type", stage.get("stage_type")).fluentPut("res_type", resType).fluentPut("res_id", resId).fluentPut("res_info", info));
    }

    /** The owner's materials grouped by day (materials), month or year (sub-buckets of the next finer unit), newest first. */
    static List<JSONObject> timeList(JSONObject u, JSONObject q) throws Backend.ApiError {
        int ownerType = q.getIntValue("ownerType");
        long owner = ownerType == 2 ? q.getLongValue("ownerGid") : q.getLongValue("managerUid");
        JSONObject probe = new JSONObject().fluentPut("owner_type", ownerType).fluentPut("owner_gid", owner).fluentPut("manager_uid", owner);
        if (!owns(u, probe)) {
            throw new Backend.ApiError(30003, "无权查看");
        }
        List<JSONObject> mine = Backend.store().all("materials", m -> m.getIntValue("owner_type") == ownerType
                && (ownerType == 2 ? m.getLongValue("owner_gid") : m.getLongValue("manager_uid")) == owner);
        mine.sort(Comparator.comparing((JSONObject m) -> m.getString("cdate")).reversed());
        String unit = q.getString("aggTimeType");
        List<JSONObject> buckets = buckets(mine, "YEAR".equals(unit) ? 4 : "MONTH".equals(unit) ? 7 : 10);
        int size = Math.max(1, q.getIntValue("pageSize")), from = (Math.max(1, q.getIntValue("currentPage")) - 1) * size;
        return buckets.subList(Math.min(from, buckets.size()), Math.min(from + size, buckets.size()));
    }

    private static List<JSONObject> buckets(List<JSONObject> materials, int len) {
        Map<String, List<JSONObject>> by = new LinkedHashMap<>();
        for (JSONObject m : materials) {
            by.computeIfAbsent(m.getString("cdate").substring(0, len), k -> new ArrayList<>()).add(m);
        }
        List<JSONObject> out = new ArrayList<>();
        by.forEach((time, list) -> {
            JSONObject item = new JSONObject(true).fluentPut("time", time).fluentPut("cover", list.get(0).getString("cover"));
            out.add(len == 10 ? item.fluentPut("material_list", list) : item.fluentPut("sub_list", buckets(list, len == 4 ? 7 : 10)));
        });
        return out;
    }
}
