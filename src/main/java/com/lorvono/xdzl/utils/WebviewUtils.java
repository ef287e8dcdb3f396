/*
 * Connects native code to the DCloud webviews. callJS answers the one pending page callback whose
 * webview and callback ids are held in Context, so those ids must be stored first.
 * callEventListener sends one named event to every open webview. reloadWebview reloads all of
 * them.
 */
package com.lorvono.xdzl.utils;

import com.alibaba.fastjson.JSON;
import com.lorvono.xdzl.model.Context;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.List;
import java.util.Map;

public class WebviewUtils {

	public static void callJS(Map map){
		String webviewId = Context.getWebviewId();
		String callbackId = Context.getCallbackId();
		// The webview is looked up by the fixed "sanye" key together with the stored webview id,
		// so a stale id from an earlier call reaches the wrong page or none.
		IWebview webview = SDK.obtainWebview("sanye" , webviewId);
		// A null map is sent as an empty string rather than JSON.
		JSUtil.execCallback(webview, callbackId, (map != null ?  JSON.toJSONString(map) : "") , JSUtil.OK, false);
	}
	
	public static void callEventListener(String eventName , Map map){
		List webviews = SDK.obtainAllIWebview();
		if(webviews != null && webviews.size() > 0){
			for(int i = 0; i < webviews.size() ; i++){
				IWebview webview = (IWebview) webviews.get(i);
				// The page-side guard skips any page that has no EVENT__LISTENER____ registry or
				// no handler for this event. The map becomes a JSON literal passed as the
				// handler's single argument.
				webview.evalJS("if(window.EVENT__LISTENER____ && window.EVENT__LISTENER____['" + eventName +"'])"
						+ "EVENT__LISTENER____['" + eventName +"']("+ JSON.toJSONString(map) +")");
			}
		}
	}
	
	public static void reloadWebview(){
		// Reloading is skipped entirely while EntryProxy.getInstnace() has no instance.
		if(EntryProxy.getInstnace() != null){
			List list = SDK.obtainAllIWebview();
			if(list != null){
				for(int i = 0; i < list.size() ; i++){
					IWebview webview = (IWebview) list.get(i);
					webview.reload();
				}
			}
		}
	}
	
}
