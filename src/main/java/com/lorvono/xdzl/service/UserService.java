package com.lorvono.xdzl.service;

import android.app.Activity;

import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.UserModel;

/**
 * 用户服务接口
 * <p>
 */
public interface UserService {

    /**
     * Every method reports its outcome through the ResponseResult callback; none returns a value.
     */
    void getImageCaptcha(String loginId, String captcha, ResponseResult response);

    void checkSession(ResponseResult response);


    /**
     * Takes the same loginId and captcha as getImageCaptcha plus an Activity.
     */
    void loadImageCaptcha(Activity activity, String loginId, String captcha, ResponseResult response);

    void getUserInfoByCode(String code, ResponseResult response);

    void getRegisterBizByCode(String code, ResponseResult response);

    void loginWithBindWx(String loginId, String appSecret, String timestamp, ResponseResult response);

    /**
     * One of two login overloads: this one passes only loginId, the next also passes a password.
     */
    void login(String loginId, ResponseResult response);


    void login(String loginId, String loginPassword, ResponseResult response);

    void loginByVerifyCode(String loginId, String verifyCode, ResponseResult response);

    void register(String loginId, String loginPassword, String verifyCode, ResponseResult response);

    void findPwd(String loginId, String loginPassword, String verifyCode, ResponseResult response);

    void sendVerifyCode(String loginId, String verifyCode, ResponseResult response);

    void sendRegisterVerifyMsg(String loginId, int type, ResponseResult response);

    void sendImageVerifyMsg(String loginId, String captcha, int type, ResponseResult response);

    void matchingAccount(String loginId, ResponseResult response);

    void checkLogin(ResponseResult response);

    void getUser(ResponseResult<UserModel> response);

    /**
     * The uid here is an int, while ShopService.getShopByUid takes a long.
     */
    void getLiveUserInfo(int uid, String appKey, ResponseResult<String> response);
}
