package com.lorvono.xdzl.wxapi;

/**
 * WeChat sends pay answers to this class of the package (WXEntryActivity gets the others); they are
 * handled alike: the pay branch of onResp gives the errCode to the page's doPay callback.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
