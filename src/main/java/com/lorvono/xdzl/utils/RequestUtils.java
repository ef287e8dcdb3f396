/*
 * Builds and sends asynchronous OkHttp requests that carry shared session parameters, then maps
 * gateway responses onto ResponseResult callbacks. The per-backend helpers (boss, manager,
 * material, th, tp, basic, misc) prefix the method name with a namespace. They pass through
 * requestJavaApi, which adds a method parameter and decodes error_response or ResponseModel
 * bodies. mobileApi instead appends the method to a base URL path and hands back the raw JSON
 * object. All of these reach get or post, which mix in session, app_key, format and style before
 * building the query string or form body.
 */
package com.lorvono.xdzl.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.base.callback.ResponseCallback;
import com.lorvono.xdzl.common.logs.HttpLogger;
import com.lorvono.xdzl.model.ResponseModel;
import com.lorvono.xdzl.model.ResponseResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;

public class RequestUtils {
    private static final String TAG = RequestUtils.class.getSimpleName();

    public enum RequestType {
        GET, POST
    }

    /**
     * A null map becomes an empty one, and entries with null values are skipped. Keys and values
     * are joined as text with no escaping, in HashMap iteration order: {a=1, b=2} gives
     * url?a=1&b=2 or url?b=2&a=1. The caller's map gains the session parameters.
     */
    private static String addParams(String url, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        mixSessionParams(params);
        List<String> pairs = new ArrayList<>();
        params.entrySet().forEach(entry -> {
            if (entry.getValue() != null) {
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }
        });
        return url + "?" + StringUtils.join(pairs, "&");
    }

    /**
     * 自动添加公共参数
     */
    private static FormBody addParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        mixSessionParams(params);
        FormBody.Builder builder = new FormBody.Builder();
        params.entrySet().forEach(entry -> {
            if (entry.getValue() != null) {
                builder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        });
        return builder.build();
    }

    /**
     * 参数转为json
     */
    private static RequestBody mixParamsToJSON(Map<String, Object> params) {
        mixSessionParams(params);
        Map<String, Object> logParams = new HashMap<>(params);
        // 日志中隐藏session
        logParams.put("session", "***");
        Log.d(TAG, "请求参数：" + JSON.toJSONString(logParams));
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
    }

    /**
     * 自动设置session等公共参数
     */
    private static void mixSessionParams(Map<String, Object> params) {
        // Runs inside every request builder, so these four keys overwrite any the caller already
        // put in params. A blank or null session is sent as the literal text no-session.
        String session = com.lorvono.xdzl.model.Context.getSession();
        params.put("session", StringUtils.isBlank(session) ? "no-session" : session);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("format", "jsonOnly");
        params.put("style", "underline");
    }

    public static void get(String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder()
                .get()
                .url(addParams(url, params))
                .build();
        request(request, callback);
    }

    public static void post(String url, Map<String, Object> params, Callback callback) {
        Request request = new Request.Builder().post(addParams(params))
                .url(url)
                .build();
        request(request, callback);
    }

    /**
     * Sends the parameters as a JSON body rather than form fields, still through the shared client
     * setup in request(Request, Callback).
     */
    public static void postByJson(String url, Map<String, Object> params, Callback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        Request request = new Request.Builder()
                .post(mixParamsToJSON(params))
                .url(url)
                .build();
        request(request, callback);
    }

    /**
     * A null type matches neither branch, so nothing is sent and the callback is never called. The
     * private request overload turns null into POST before calling here.
     */
    public static void request(String url, Map<String, Object> params, RequestType type, Callback callback) {
        if (type == RequestType.GET) {
            get(url, params, callback);
        } else if (type == RequestType.POST) {
            post(url, params, callback);
        }
    }

    /**
     * Builds a new OkHttpClient on every call, with a body-level logging interceptor, so no
     * connection pool or cache is shared between requests. In OkHttp, a connect timeout of 0 means
     * no timeout. enqueue returns at once, and the callback runs on an OkHttp worker thread rather
     * than the main thread.
     */
    public static void request(Request request, Callback callback) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        new OkHttpClient.Builder().addNetworkInterceptor(logging)
                .connectTimeout(0, TimeUnit.SECONDS)
                .build()
                .newCall(request)
                .enqueue(callback);
    }

    /**
     * 调用boss侧的java版本的接口
     */
    public static void bossApi(String method, ResponseResult callback) {
        RequestUtils.bossApi(method, null, callback);
    }

    public static void bossApi(String method, Map<String, Object> params, ResponseResult callback) {
        bossApi(method, params, RequestType.POST, callback);
    }

    /**
     * The shorter overloads default to no params and POST. For example, bossApi("x") sends
     * method=wbm.boss.x to this gateway.
     */
    public static void bossApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        String baseUrl = "https://service.api.mall.example/gateway/api";
        method = "wbm.boss." + method;
        requestJavaApi(baseUrl, method, params, type, callback);
    }

    /**
     * 调用管理侧的java版本的接口
     */
    public static void managerApi(String method, ResponseResult callback) {
        RequestUtils.managerApi(method, null, callback);
    }

    public static void managerApi(String method, Map<String, Object> params, ResponseResult callback) {
        managerApi(method, params, RequestType.POST, callback);
    }

    public static void managerApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        // Manager and material calls go to the same gateway and differ only by their namespace
        // prefix.
        String baseUrl = "https://tn.api.portal.example/gateway/api";
        method = "lorvono.constellation.spread.manage." + method;
        requestJavaApi(baseUrl, method, params, type, callback);
    }

    /**
     * 调用素材侧的java版本的接口
     */
    public static void materialApi(String method, ResponseResult callback) {
        RequestUtils.materialApi(method, null, callback);
    }

    public static void materialApi(String method, Map<String, Object> params, ResponseResult callback) {
        materialApi(method, params, RequestType.POST, callback);
    }

    public static void materialApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        String baseUrl = "https://tn.api.portal.example/gateway/api";
        method = "lorvono.constellation.spread.material." + method;
        requestJavaApi(baseUrl, method, params, type, callback);
    }

    /**
     * 调用th侧java版本的接口
     */
    public static void thApi(String method, ResponseResult callback) {
        RequestUtils.thApi(method, null, callback);
    }

    public static void thApi(String method, Map<String, Object> params, ResponseResult callback) {
        thApi(method, params, RequestType.POST, callback);
    }

    public static void thApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        // Shares its gateway with miscApi: thApi("x") sends lorvono.th.x, while miscApi("x") sends
        // lorvono.th.misc.x.
        String baseUrl = "https://th.api.portal.example/gateway/api";
        method = "lorvono.th." + method;
        requestJavaApi(baseUrl, method, params, type, callback);
    }

    /**
     * 调用tp侧的java版本的接口
     */
    public static void tpApi(String method, ResponseResult callback) {
        RequestUtils.tpApi(method, null, callback);
    }

    public static void tpApi(String method, Map<String, Object> params, ResponseResult callback) {
        tpApi(method, params, RequestType.POST, callback);
    }

    public static void tpApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        String baseUrl = "https://tp.api.mall.example/gateway/api";
        method = "wbm.tp." + method;
        requestJavaApi(baseUrl, method, params, type, callback);
    }

    /**
     * 调用基础侧的java版本的接口
     */
    public static void basicApi(String method, Map<String, Object> params, ResponseResult callback) {
        String baseUrl = "https://basic.api.mall.example/gateway/api";
        method = "wbm.basic." + method;
        requestJavaApi(baseUrl, method, params, RequestType.POST, callback);
    }

    public static void basicApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        String baseUrl = "https://basic.api.mall.example/gateway/api";
        method = "wbm.basic." + method;
        requestJavaApi(baseUrl, method, params, type, callback);
    }

    /**
     * 调用移动侧的接口(需要自己解析数据)
     */
    public static void mobileApi(String method, ResponseResult callback) {
        RequestUtils.mobileApi(method, null, RequestType.POST, callback);
    }

    public static void mobileApi(String method, Map<String, Object> params, ResponseResult callback) {
        mobileApi(method, params, RequestType.POST, callback);
    }

    public static void mobileApi(String method, RequestType type, ResponseResult callback) {
        mobileApi(method, null, type, callback);
    }

    /**
     * The method is appended directly to the base URL, so it must carry its own leading "/", as in
     * "/a/b". No method parameter is added here. A body with an error_response object reports that
     * object's code and msg. A body that is not JSON reports a generic server error. Any other
     * JSON object goes whole to onSuccess.
     */
    public static void mobileApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        String baseUrl = "https://api.app.mall.example";
        baseUrl += method;
        if (params == null) {
            params = new HashMap<>();
        }
        request(baseUrl, params, type, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                callback.onFailure("error", "服务器错误");
            }

            @Override
            public void onResponse(Call call, Object responseBody) {
                JSONObject body = null;
                if (responseBody instanceof String) {
                    try {
                        // Text that fastjson cannot parse as an object leaves body null, which the
                        // check below turns into a failure callback.
                        body = JSON.parseObject((String) responseBody);
                    } catch (JSONException e) {
                        // no JSON object (e.g. an error page): body stays null
                    }
                } else if (responseBody instanceof JSONObject) {
                    body = (JSONObject) responseBody;
                }
                if (body == null) {
                    callback.onFailure("error", "服务器错误");
                } else {
                    // A JSONException while reading the error is only printed, and then the
                    // callback is not called at all.
                    try {
                        JSONObject error = body.getJSONObject("error_response");
                        if (error != null) {
                            String message = error.getString("msg");
                            String code = error.getString("code");
                            callback.onFailure(code, message);
                        } else {
                            callback.onSuccess(body);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Applies the same error_response check to a response already parsed as a JSONObject. Any
     * other value, including null or a String, goes to onSuccess unchanged.
     */
    public static void dealMobileResponse(Object obj, ResponseResult callback) {
        if (obj instanceof JSONObject) {
            JSONObject body = (JSONObject) obj;
            try {
                JSONObject error = (JSONObject) body.get("error_response");
                if (error != null) {
                    String message = error.getString("msg");
                    String code = error.getString("code");
                    callback.onFailure(code, message);
                } else {
                    callback.onSuccess(body);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callback.onSuccess(obj);
        }
    }

    public static void dealJavaResponse() {

    }

    public static <T> void miscApi(String method, ResponseResult callback) {
        RequestUtils.miscApi(method, null, RequestType.POST, callback);
    }

    public static <T> void miscApi(String method, Map<String, Object> params, ResponseResult callback) {
        miscApi(method, params, RequestType.POST, callback);
    }

    public static void miscApi(String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        String baseUrl = "https://th.api.portal.example/gateway/api";
        method = "lorvono.th.misc." + method;
        requestJavaApi(baseUrl, method, params, type, callback);
    }

    /**
     * Adds the namespaced method to params, which changes the caller's map. A body containing "{"
     * or "[" is parsed with fastjson, falling back to the raw string if parsing fails. Only a JSON
     * object goes further; an array, plain text or a null body reports the generic server error.
     * An error_response object reports its integer code and msg. Otherwise the body maps to
     * ResponseModel. On success the callback gets data, else datalist, else null; on failure it
     * gets errorCode and errorMessage.
     */
    private static void requestJavaApi(String url, String method, Map<String, Object> params, RequestType type, ResponseResult callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("method", method);
        request(url, params, type, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                callback.onFailure("error", "服务器错误!");
            }

            @Override
            public void onResponse(Call call, Object responseBody) throws IOException {
                String body = (String) responseBody;
                Object parsed = null;
                if (body != null) {
                    // The check is only a quick filter. Text such as "failed {x}" still tries a
                    // parse and then falls back to the raw string, which ends in the generic
                    // failure.
                    if (body.indexOf("{") >= 0 || body.indexOf("[") >= 0) {
                        try {
                            parsed = JSON.parse(body);
                        } catch (JSONException e) {
                            parsed = body;
                        }
                    } else {
                        parsed = body;
                    }
                }
                if (parsed instanceof JSONObject) {
                    JSONObject json = (JSONObject) parsed;
                    if (body != null) {
                        JSONObject error = json.getJSONObject("error_response");
                        if (error != null) {
                            Integer code = error.getInteger("code");
                            String errMsg = error.getString("msg");
                            callback.onFailure(code.toString(), errMsg);
                        } else {
                            ResponseModel model = json.toJavaObject(ResponseModel.class);
                            // If toJavaObject yields null, neither callback method runs.
                            if (model != null) {
                                if (model.isSuccess()) {
                                    if (model.getData() != null) {
                                        callback.onSuccess(model.getData());
                                    } else if (model.getDatalist() != null) {
                                        callback.onSuccess(model.getDatalist());
                                    } else {
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    callback.onFailure(model.getErrorCode() + "", model.getErrorMessage());
                                }
                            }
                        }
                    }
                } else {
                    callback.onFailure("error", "服务器错误!");
                }
            }
        });
    }

    /**
     * Adapts OkHttp's Callback to ResponseCallback and treats a null type as POST. Every response,
     * including a non-2xx one, reaches onResponse as its full body text, because OkHttp reports
     * only transport failures to onFailure.
     */
    private static void request(String url, Map<String, Object> params, RequestType type, ResponseCallback callback) {
        RequestUtils.request(url, params, type == null ? RequestType.POST : type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body can be
                // consumed only this once.
                callback.onResponse(call, response.body().string());
            }
        });
    }

    public static void loadImage(String url) {

    }
}
