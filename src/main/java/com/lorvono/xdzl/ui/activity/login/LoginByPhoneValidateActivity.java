/*
 * Extends BaseActivity with empty initPage and pageLoaded hooks, so the page sets no layout and
 * binds nothing.
 */
package com.lorvono.xdzl.ui.activity.login;

import android.os.Bundle;

import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;

/**
 * 手机验证码登录页面
 */
public class LoginByPhoneValidateActivity extends BaseActivity {

    @Override
    public void initPage(Bundle savedInstanceState) {

    }



    @Override
    public void pageLoaded() {

    }

}
