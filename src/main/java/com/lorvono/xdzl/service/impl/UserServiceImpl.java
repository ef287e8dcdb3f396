/*
 * Handles account operations as calls to RequestUtils API helpers: logins by password, token,
 * WeChat code or SMS code, captcha sending, registration, password reset, and user and session
 * lookup. The password, token, WeChat-code and SMS-code logins write the session token, the
 * serialized user and is_login=false into the shared Context before the caller's callback runs, so
 * code reacting to success can read them. Password and token logins then make a second request for
 * shop data: the password login stores the shop in Context and reports the original login
 * response, while the token login reports the Shop itself. Most other methods forward the caller's
 * ResponseResult unchanged.
 */
package com.lorvono.xdzl.service.impl;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.model.Callback;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.RequestParams;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.service.ShopService;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.utils.AuthUtils;
import com.lorvono.xdzl.utils.ImageUtils;
import com.lorvono.xdzl.utils.RequestUtils;

import io.dcloud.common.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UserServiceImpl implements UserService {

    @Override
    public void getUserInfoByCode(String code, ResponseResult callback) {
        // The WeChat code is exchanged for a session_id and session_data; session_data's id is
        // copied into a uid key so the stored user carries the same uid field the password-login
        // reply has. A missing session_data skips that copy.
        RequestUtils.tpApi("mtk.weixin.shop.wxapp_registry",
                new RequestParams()
                        .add("code", code)
                        .add("app_id", "YOUR_WX_APP_ID"),
                new ResponseResult() {
                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailure(code, message);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        JSONObject object = (JSONObject) response;
                        String sessionId = object.getString("session_id");
                        JSONObject sessionData = object.getJSONObject("session_data");
                        if(sessionData!=null){
                            sessionData.put("uid",sessionData.getString("id"));
                        }
                        Context.setSession(sessionId);
                        Context.setUser(JSON.toJSONString(sessionData));
                        // is_login is set to false here, as in each of the other logins that write
                        // Context.
                        Context.set("is_login", false);
                        callback.onSuccess(response);
                    }
                });
    }

    @Override
    public void login(String mobile, String password, ResponseResult callback) {
        RequestUtils.managerApi("passport.login",
                new RequestParams()
                        .add("mobile", mobile)
                        .add("password", Md5Utils.md5LowerCase(password).toLowerCase()),
                new ResponseResult() {
                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailure(code, message);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        JSONObject object = (JSONObject) response;
                        // The reply's token becomes the Context session and the full reply JSON is
                        // stored as the user.
                        Context.setSession(object.getString("token"));
                        Context.setUser(object.toJSONString());
                        Context.set("is_login", false);
                        // The caller's success is deferred until the shop lookup finishes, with or
                        // without a shop.
                        loadShopToContext(object.getLong("uid"), () -> {
                            callback.onSuccess(response);
                        });
                    }
                });
    }

    /**
     * A lookup failure or a null success response still runs the callback, so login completes
     * without a shop in Context.
     */
    private void loadShopToContext(long uid,Callback callback) {
        ServiceFactory.getService(ShopService.class).getShopByUid(uid, new ResponseResult() {
            @Override
            public void onFailure(String code, String message) {
                callback.execute();
            }

            @Override
            public void onSuccess(Object response) {
                if(response!=null){
                    // A non-null reply is converted to Shop by fastjson field mapping and stored
                    // with Context.setShop.
                    Context.setShop(JSON.toJavaObject((JSONObject)response,Shop.class));
                }
                callback.execute();
            }
            });
    }

    @Override
    public void checkLogin(ResponseResult result) {
        // Login status is checked with a GET to the mobile API path, and the reply goes straight
        // to result.
        RequestUtils.mobileApi("/mobile/yunchao/user/checkLogin", RequestUtils.RequestType.GET, result);
    }

    /* (non-Javadoc)
     * @see com.lorvono.xdzl.service.UserService#login(java.lang.String, com.lorvono.xdzl.model.ResponseResult)
     */
    @Override
    public void login(String token, ResponseResult callback) {
        RequestUtils.managerApi("passport.token_login",
                new RequestParams()
                        .add("token", token),
                new ResponseResult() {
                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailure(code, message);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        JSONObject object = (JSONObject) response;
                        // Unlike the password login, success reports the Shop from loadMyShop
                        // rather than the login reply, and a shop-lookup failure reaches the
                        // caller as a login failure even though the session and user are already
                        // stored in Context.
                        Context.setSession(object.getString("token"));
                        Context.setUser(object.toJSONString());
                        Context.set("is_login", false);
                        // 登录完成，返回自己店铺信息
                        ServiceFactory.getService(ShopService.class).loadMyShop(new ResponseResult<Shop>() {
                            @Override
                            public void onFailure(String code, String message) {
                                callback.onFailure(code, message);
                            }

                            @Override
                            public void onSuccess(Shop shop) {
                                callback.onSuccess(shop);
                            }
                        });
                    }
                });
    }

    @Override
    public void sendVerifyCode(String mobile, String type, ResponseResult result) {
        // Uses the managerApi overload without a request type; sendImageVerifyMsg sends the same
        // action explicitly as GET and adds an image captcha value.
        RequestUtils.managerApi("manager.sendCaptcha",
                RequestParams.getInstance()
                        .add("mobile", mobile)
                        .add("type", type), result);
    }

    @Override
    public void sendRegisterVerifyMsg(String mobile, int imgCaptcha, ResponseResult result) {
        // Registration codes always use type REGISTER_VERIFY, so callers pass only the mobile and
        // the image captcha value.
        sendImageVerifyMsg(mobile, "REGISTER_VERIFY", imgCaptcha, result);
    }

    @Override
    public void sendImageVerifyMsg(String mobile, String type, int imgCaptcha, ResponseResult result) {
        // product is always sent as an empty string.
        RequestUtils.managerApi(
                "manager.sendCaptcha",
                RequestParams.getInstance()
                        .add("type", type)
                        .add("product", "")
                        .add("mobile", mobile)
                        .add("imgCaptcha", imgCaptcha), RequestUtils.RequestType.GET,
                result);
    }

    @Override
    public void loginByVerifyCode(String mobile, String captcha, ResponseResult callback) {
        RequestUtils.managerApi("passport.sms_login",
                new RequestParams()
                        .add("mobile", mobile)
                        .add("captcha", captcha),
                new ResponseResult() {
                    @Override
                    public void onFailure(String code, String message) {
                        callback.onFailure(code, message);
                    }

                    @Override
                    public void onSuccess(Object response) {
                        JSONObject object = (JSONObject) response;
                        // The SMS login reply nests the user under data, so only that object is
                        // stored as the user while the token is read from the top level; the
                        // caller still receives the full reply.
                        JSONObject data = object.getJSONObject("data");
                        Context.setSession(object.getString("token"));
                        Context.setUser(JSON.toJSONString(data));
                        Context.set("is_login", false);
                        callback.onSuccess(response);
                    }
                });
    }

    @Override
    public void findPwd(String mobile, String password, String smsCaptcha, ResponseResult result) {
        // The MD5 digest goes out without the extra toLowerCase call the password login applies,
        // and versionCode is fixed at 1.
        RequestUtils.managerApi("manager.resetPassword",
                RequestParams.getInstance()
                        .add("mobile", mobile)
                        .add("password", Md5Utils.md5LowerCase(password))
                        .add("smsCaptcha", smsCaptcha)
                        .add("versionCode", 1L), result);
    }

    @Override
    public void register(String mobile, String smsCaptcha, String password, ResponseResult result) {
        // A blank or null mobile returns at once: no request is made and result is never called.
        if (StringUtils.isBlank(mobile)) {
            return;
        }
        // The password goes into the request as given, without hashing; form, company and
        // initBasePartner are constant strings.
        RequestParams params = RequestParams.getInstance()
                .add("mobile", mobile)
                .add("name", mobile)
                .add("password", password)
                .add("smsCaptcha", smsCaptcha)
                .add("form", "sanye")
                .add("company", "true")
                .add("initBasePartner", "true");
        // The params object is serialized with fastjson into one string under signInRequest
        // instead of being sent as separate fields.
        RequestUtils.managerApi("manager.signIn", RequestParams.getInstance()
                .add("signInRequest", JSON.toJSONString(params)), result);
    }

    @Override
    public void getRegisterBizByCode(String activationCode, ResponseResult result) {
        RequestUtils.tpApi("mtk.get_regist_biz_by_code",
                RequestParams.getInstance()
                        .add("activation_code", activationCode), result);
    }

    @Override
    public void getImageCaptcha(String mobile, String smsType, ResponseResult callback) {
        // The reply is expected to hold bg_base64, icon_base64 and y, which loadImageCaptcha
        // reads.
        RequestUtils.basicApi(
                "acl.passport.getImgCaptcha",
                RequestParams.getInstance()
                        .add("mobile", mobile)
                        .add("smsType", smsType), callback);
    }

    @Override
    public void checkSession(ResponseResult result) {
        // Uses the managerApi overload with no parameters; the session user reply goes straight to
        // result.
        RequestUtils.managerApi("passport.get_session_user", result);
    }

    @Override
    public void getUser(ResponseResult<UserModel> callback) {
        // The reply overwrites the user stored in Context even when callback is null, so
        // getUser(null) refreshes the cached user without notifying anyone.
        RequestUtils.managerApi("manager.get_user_with_belongs", new ResponseResult() {
            @Override
            public void onFailure(String code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(Object response) {
                JSONObject object = (JSONObject) response;
                Context.setUser(object.toJSONString());
                if (callback != null) {
                    // UserModel.from turns the same JSON that was just stored into the typed model
                    // for the caller.
                    callback.onSuccess(UserModel.from(object));
                }
            }
        });
    }


    @Override
    public void loadImageCaptcha(Activity context, String mobile, String smsType, ResponseResult callback) {
        // A blank mobile does nothing at all: no request, no toast and no callback.
        if (StringUtils.isNotBlank(mobile)) {
            getImageCaptcha(mobile, smsType, new ResponseResult() {
                @Override
                public void onFailure(String code, String message) {
                    // The failure message is shown as a toast on the given Activity before the
                    // caller, if any, is told.
                    ToastUtil.showToast(context, message);
                    if (callback != null) {
                        callback.onFailure(code, message);
                    }
                }

                @Override
                public void onSuccess(Object msg) {
                    JSONObject object = (JSONObject) msg;
                    String bgBase64 = object.getString("bg_base64");
                    String iconBase64 = object.getString("icon_base64");
                    // Both Base64 images are decoded on whichever thread delivers the reply; only
                    // the AuthUtils call, which receives the Activity, is posted with
                    // runOnUiThread.
                    Bitmap bitmap = ImageUtils.convertBase64ToImage(bgBase64);
                    Bitmap iconImage = ImageUtils.convertBase64ToImage(iconBase64);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // y is read again from the original reply and passed with both
                            // bitmaps; the caller's callback is handed on to AuthUtils, so its
                            // outcome is decided there rather than here.
                            AuthUtils.createImageCaptcha(context, mobile, smsType, bitmap, iconImage, ((JSONObject) msg).getInteger("y"), callback);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void loginWithBindWx(String mobile, String captcha, String account, ResponseResult result) {
        // The bind-and-relogin reply goes straight to result, so unlike the other logins here this
        // method writes nothing into Context itself.
        RequestUtils.basicApi(
                "acl.passport.bind_account_relogin",
                RequestParams.getInstance()
                        .add("mobile", mobile)
                        .add("captcha", captcha)
                        .add("account", account)
                        .add("source", "APP.YC"), result);
    }

    @Override
    public void matchingAccount(String keywords, ResponseResult result) {
        // The search keywords are forwarded as one parameter and the matches go straight to
        // result.
        RequestUtils.managerApi(
                "manager.matching_account",
                RequestParams.getInstance()
                        .add("keywords", keywords), result);
    }

    @Override
    public void getLiveUserInfo(int appId, String extra, ResponseResult<String> result) {
        // Parameters go as a plain Map with keys appid and extra rather than through
        // RequestParams.
        Map<String, Object> map = new HashMap<>();
        map.put("appid", appId);
        map.put("extra", extra);
        RequestUtils.managerApi("manager.gen_sig", map, new ResponseResult() {
            @Override
            public void onFailure(String code, String message) {
                result.onFailure(code,message);
            }

            @Override
            public void onSuccess(Object response) {
                // The reply is cast to String; a null reply ends without calling result, and a
                // non-string reply throws ClassCastException.
                if(response!=null){
                    result.onSuccess((String) response);
                }
            }
        });
    }

}
