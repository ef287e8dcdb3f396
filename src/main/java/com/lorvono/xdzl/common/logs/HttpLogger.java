/*
 * OkHttp logging sink that prints each HttpLoggingInterceptor message to standard output.
 */
package com.lorvono.xdzl.common.logs;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        System.out.println(message);
    }
}
