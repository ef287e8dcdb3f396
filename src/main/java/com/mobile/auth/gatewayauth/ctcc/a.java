/*
 * Carrier gateway authenticator that extends a_2. It fills the inherited fields in its constructor
 * and then runs native a(). Its public token and pre-login operations are native methods bound
 * from the library loaded in the static block. The static access$ methods read or write inherited
 * fields of a given instance, some returning the field and some returning the value they store.
 * access$14400 is the failure path: it finishes the timing record, saves it, and then reports to
 * one of two listeners.
 */
package com.mobile.auth.gatewayauth.ctcc;

import android.content.Context;

import cn.com.chinatelecom.gateway.lib.PreCodeListener;
import cn.com.chinatelecom.gateway.lib.o;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.a_2;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.model.UStruct;

import java.util.HashMap;

public class a extends a_2
{
    /**
     * Set to null when the class loads.
     */
    private static a q;
    private PreCodeListener p;
    private o r;

    static {
        // Loaded once when the class loads, before any of the native methods below can be called.
        System.loadLibrary("alicomphonenumberauthsdk-release_alijtca_plus");
        q = null;
    }

    // Static accessors for inherited fields.
    static HashMap access$9300(a auth) {
        return auth.n;
    }

    static String access$9400(a auth) {
        return auth.e;
    }

    static HashMap access$9500(a auth) {
        return auth.n;
    }

    static int access$9600(a auth) {
        return auth.o;
    }

    static HashMap access$9700(a auth) {
        return auth.n;
    }

    static PreLoginResultListener access$9800(a auth) {
        return auth.g_3;
    }

    static void access$9900(a auth) {
        auth.e();
    }

    static String access$10000(a auth) {
        return auth.c;
    }

    static UStruct access$10100(a auth) {
        return auth.k;
    }

    static UStruct access$10200(a auth) {
        return auth.k;
    }

    static UStruct access$10300(a auth) {
        return auth.k;
    }

    static UStruct access$10400(a auth) {
        return auth.k;
    }

    static UStruct access$10500(a auth) {
        return auth.k;
    }

    static String access$10600(a auth) {
        return auth.c;
    }

    static String access$10700(a auth) {
        return auth.a_4;
    }

    static Context access$10800(a auth) {
        return auth.b_3;
    }

    static String access$10900(a auth) {
        return auth.c;
    }

    static String access$11000(a auth) {
        return auth.l;
    }

    static String access$11100(a auth) {
        return auth.a_4;
    }

    static Context access$11200(a auth) {
        return auth.b_3;
    }

    static TokenResultListener access$11300(a auth) {
        return auth.f;
    }

    static TokenResultListener access$11400(a auth) {
        return auth.f;
    }

    /**
     * Like the other setters, it returns the value it stores, as an assignment expression does.
     */
    static String access$11500(a auth, String value) {
        auth.c = value;
        return value;
    }

    static HashMap access$11600(a auth, HashMap value) {
        auth.n = value;
        return value;
    }

    static int access$11700(a auth) {
        return auth.m;
    }

    static String access$11800(a auth, String value) {
        auth.e = value;
        return value;
    }

    static String access$11900(a auth) {
        return auth.c;
    }

    static String access$12000(a auth, String value) {
        auth.c = value;
        return value;
    }

    static UStruct access$12100(a auth) {
        return auth.k;
    }

    static UStruct access$12200(a auth) {
        return auth.k;
    }

    static UStruct access$12300(a auth) {
        return auth.k;
    }

    static UStruct access$12400(a auth) {
        return auth.k;
    }

    static UStruct access$12500(a auth) {
        return auth.k;
    }

    static String access$12600(a auth) {
        return auth.c;
    }

    static String access$12700(a auth) {
        return auth.a_4;
    }

    static Context access$12800(a auth) {
        return auth.b_3;
    }

    static String access$12900(a auth) {
        return auth.c;
    }

    static String access$13000(a auth) {
        return auth.l;
    }

    static String access$13100(a auth) {
        return auth.a_4;
    }

    static Context access$13200(a auth) {
        return auth.b_3;
    }

    static TokenResultListener access$13300(a auth) {
        return auth.f;
    }

    static String access$13400(a auth) {
        return auth.e;
    }

    static UStruct access$13500(a auth) {
        return auth.k;
    }

    static UStruct access$13600(a auth) {
        return auth.k;
    }

    static UStruct access$13700(a auth) {
        return auth.k;
    }

    static UStruct access$13800(a auth) {
        return auth.k;
    }

    static UStruct access$13900(a auth) {
        return auth.k;
    }

    static String access$14000(a auth) {
        return auth.c;
    }

    static String access$14100(a auth) {
        return auth.a_4;
    }

    static Context access$14200(a auth) {
        return auth.b_3;
    }

    static int access$14300(a auth) {
        return auth.m;
    }

    /**
     * The constructor is private, so Java code outside this class obtains an instance through the
     * public static native a(...).
     */
    private a(Context ctx, TokenResultListener listener, String keyVendor, String keyScheme, int accountLimit)
    {
        this.b_3 = ctx;
        this.f = listener;
        this.h = keyVendor;
        this.i = keyScheme;
        this.j = accountLimit;
        // This value is later used as the vendor name in failure TokenRets.
        this.a_4 = "ct_sjl";
        // Called last, after all the fields above have been set.
        this.a();
    }

    // Records the failure and notifies the pre-login or token listener.
    static void access$14400(a auth, String failRet, String code, String msg) {
        // The total time is now minus the parsed start time; for example, a start of 1000 ms and a
        // current time of 1850 ms record "850".
        auth.k.setEndTime(com.mobile.auth.gatewayauth.utils.b.a());
        auth.k.setWholeMS(String.valueOf(System.currentTimeMillis()
                - com.mobile.auth.gatewayauth.utils.b.a(auth.k.getStartTime())));
        auth.k.setSuccess(false);
        auth.k.setFailRet(failRet);
        // The record is saved before any listener is told of the failure.
        com.mobile.auth.gatewayauth.c.a.a(auth.b_3).a(auth.k);
        // When m is 4, only g_3 is notified, with "CTCC" and the raw failRet, and code and msg go
        // unused.
        if (auth.m == 4) {
            auth.g_3.onTokenFailed("CTCC", failRet);
            return;
        }
        TokenRet ret = new TokenRet();
        ret.setVendorName(auth.a_4);
        ret.setCode(code);
        ret.setMsg(msg);
        // Otherwise f receives a JSON TokenRet carrying the stored vendor name together with code
        // and msg.
        auth.f.onTokenFailed(JSON.toJSONString(ret));
    }

    public static native a a(Context ctx, TokenResultListener listener, String keyVendor, String keyScheme, int accountLimit);

    @Override
    public final native void a();

    @Override
    public final native void a(String keyVendor);

    @Override
    public final native void a(String recvToken, int timeout, PreLoginResultListener preListener);

    @Override
    public final native void b(String recvToken);

    @Override
    public final native void c();

    @Override
    public final native void c(String recvToken);
}
