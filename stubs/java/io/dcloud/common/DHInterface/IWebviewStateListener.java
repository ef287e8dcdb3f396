// Stand-in for the DCloud HTML5+ SDK: state listener of a web view made by SDK.createWebview.
// pType -1: the web view is ready (pArgs is the IWebview); 1: its page has loaded.
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {

    Object onCallBack(int pType, Object pArgs);
}
