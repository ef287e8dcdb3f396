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
    void getImageCaptcha(String mobile, String smsType, ResponseResult response);

    void checkSession(ResponseResult response);


    /**
     * Takes the same mobile and smsType as getImageCaptcha plus an Activity.
     */
    void loadImageCaptcha(Activity activity, String mobile, String smsType, ResponseResult response);

    void getUserInfoByCode(String code, ResponseResult response);

    void getRegisterBizByCode(String code, ResponseResult response);

    void loginWithBindWx(String mobile, String captcha, String account, ResponseResult response);

    /**
     * One of two login overloads: this one passes only a token, the next a mobile and a password.
     */
    void login(String token, ResponseResult response);


    void login(String mobile, String password, ResponseResult response);

    void loginByVerifyCode(String mobile, String captcha, ResponseResult response);

    void register(String mobile, String smsCaptcha, String password, ResponseResult response);

    void findPwd(String mobile, String password, String smsCaptcha, ResponseResult response);

    void sendVerifyCode(String mobile, String type, ResponseResult response);

    void sendRegisterVerifyMsg(String mobile, int imgCaptcha, ResponseResult response);

    void sendImageVerifyMsg(String mobile, String type, int imgCaptcha, ResponseResult response);

    void matchingAccount(String keywords, ResponseResult response);

    void checkLogin(ResponseResult response);

    void getUser(ResponseResult<UserModel> response);

    /**
     * The app id is an int; the result is the signature string.
     */
    void getLiveUserInfo(int appId, String extra, ResponseResult<String> response);
}
