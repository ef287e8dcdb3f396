/*
 * Registers Getui's push service under the app's own class, adding nothing to it.
 */
package com.lorvono.xdzl.service;

import com.igexin.sdk.PushService;

public class LorvonoPushService extends PushService {
}
