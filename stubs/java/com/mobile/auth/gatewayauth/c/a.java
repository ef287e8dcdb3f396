// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: the monitor that receives auth
// records. Reporting has no server here; records are written to the log.
package com.mobile.auth.gatewayauth.c;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.UStruct;

public class a {

    private static a instance;

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public void a(UStruct record) {
        Log.i("PhoneNumberAuth", JSON.toJSONString(record));
    }
}
