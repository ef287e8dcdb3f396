package com.lorvono.xdzl;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: Robolectric's own shadow of libcore's InetAddressUtils parses an address with InetAddress.getByName, so every
 * host name that resolves (here all of stubs/hosts) counts as a numeric address, and android.net.InetAddresses
 * .isNumericAddress("res.example") is true (the OSS SDK then refuses its https endpoint as "https://ip"). Android only
 * parses literals: so does this. Registered in robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
public class ShadowInetAddressLiteral {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !address.matches("[0-9.]+|[0-9a-fA-F:.%\\[\\]]*:[0-9a-fA-F:.%\\[\\]]*")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
