// Stand-in for the Alibaba number auth (one-tap sign-in) SDK: base class of the per-carrier adapters
// (ctcc/a.java in the project tree extends it). It holds the state an adapter works on; the carrier
// work itself is each adapter's (native) methods. PhoneNumberAuthHelper does not use adapters here:
// no carrier gateway can be had, so sign-in answers "not available".
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.utils.b;

import java.util.HashMap;

public abstract class a_2 {

    /** Vendor name. */
    protected String a_4;
    protected Context b_3;
    protected String c;
    protected String e;
    /** Token listener. */
    protected TokenResultListener f;
    /** Pre-login listener. */
    protected PreLoginResultListener g_3;
    /** Vendor key, key scheme and account limit given at creation. */
    protected String h;
    protected String i;
    protected int j;
    /** Record of the current request. */
    protected UStruct k = new UStruct();
    protected String l;
    /** Kind of the current request (4 = pre-login). */
    protected int m;
    protected HashMap n;
    protected int o;

    public abstract void a();

    public abstract void a(String keyVendor);

    public abstract void a(String recvToken, int timeout, PreLoginResultListener preListener);

    public abstract void b(String recvToken);

    public abstract void c();

    public abstract void c(String recvToken);

    /** Starts a fresh record for the next request. */
    protected void e() {
        k = new UStruct();
        k.setStartTime(b.a());
    }
}
