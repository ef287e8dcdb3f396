/*
 * Dispatches calls arriving from the webview bridge to annotated methods of a subclass, chosen by
 * action name. init scans the runtime class once and builds the name-to-method table. execute then
 * records the calling webview and callback id, parses an optional JSON payload and invokes the
 * matching method reflectively. The recorded webview and callback id are instance state shared by
 * the callback and toActivity helpers, so those helpers answer whichever call ran most recently.
 */
package com.lorvono.xdzl.features;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lorvono.xdzl.base.anuotation.FeatureMethod;
import com.lorvono.xdzl.model.Context;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.BaseFeature;
import io.dcloud.common.DHInterface.IReflectAble;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class LorvonoStandardFeature extends BaseFeature implements IReflectAble {

    /**
     * Taken from element 0 of each call's arguments; every callback helper replies to this id.
     */
    private String callbackId;
    private IWebview webview;
    /**
     * Null until init runs, so execute must not be called before init.
     */
    private HashMap<String, Method> mInnerClassMethod = null;

    @Override
    public final String execute(IWebview pWebview, String action, JSONArray array) {
        this.webview = pWebview;
        return this.executeAction(action, pWebview, array);
    }

    private String executeAction(String action, IWebview pWebview, JSONArray array) {
        String tResult = null;
        Method method = this.mInnerClassMethod.get(action);
        if (method != null) {
            try {
                try {
                    // When the argument array is empty, the exception is logged and the id from
                    // the previous call stays in place.
                    callbackId = (String) array.get(0);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                Context.setCurrWebviewId(pWebview.getWebviewUUID(),callbackId);
                Map postMessage = null;
                try {
                    postMessage = array.length() > 1 ? (Map) JSON.parse(String.valueOf(array.get(1))) : null;
                }catch(JSONException | RuntimeException e){ // not a JSON object: no map
                    e.printStackTrace();
                    postMessage = null;
                }
                // Every registered method must accept (IWebview, String, Map); a mismatch throws
                // IllegalArgumentException, whose message is returned wrapped below.
                Object tempObj = method.invoke(this, pWebview, this.callbackId,postMessage);
                if (tempObj != null) {
                    tResult = tempObj.toString();
                }

                return tResult;
            } catch (InvocationTargetException e) {
                tResult  = JSUtil.wrapJsVar(e.getMessage());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                tResult  = JSUtil.wrapJsVar(e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                tResult = JSUtil.wrapJsVar(e.getMessage());
                e.printStackTrace();
            }
        } else {
            // An unknown action such as foo returns the JS string for "not found the foo function"
            // instead of throwing.
            tResult = JSUtil.wrapJsVar("not found the " + action + " function");
        }

        return tResult;
    }

    @Override
    public void init(AbsMgr pMgr, String pName) {
        super.init(pMgr, pName);
        this.arrangeInnerMethod();
    }

    private void arrangeInnerMethod() {
        this.mInnerClassMethod = new HashMap(1);
        // getDeclaredMethods lists only methods declared on the runtime class itself, so annotated
        // methods inherited from a superclass are not registered.
        Method[] methods = this.getClass().getDeclaredMethods();

        for(int i = 0; i < methods.length; ++i) {
            int mod = methods[i].getModifiers();
            Annotation[] anns = methods[i].getAnnotations();
            if (!Modifier.isStatic(mod) && Modifier.isPublic(mod)) {
                for(int j = 0; j < anns.length; ++j) {
                    if (anns[j].annotationType() == FeatureMethod.class) {
                        // Keyed by plain name: overloads sharing a name overwrite each other,
                        // leaving whichever one the reflection array returns last.
                        this.mInnerClassMethod.put(methods[i].getName(), methods[i]);
                    }
                }
            }
        }
    }
    /**
     * Replies through the webview and callback id stored by the latest execute call.
     */
    public void callback(String result, int status){
        JSUtil.execCallback(this.webview, callbackId, result, status,true,false);
    }
    public void callbackError(){
        this.callbackError(null);
    }
    public void callbackError(String result){
        this.callback(result,JSUtil.ERROR);
    }
    public void callbackSuccess(){
        this.callbackSuccess(null);
    }
    public void callbackSuccess(String result){
        this.callback(result,JSUtil.OK);
    }

    public void toActivity(Class<? extends Activity> activity){
        toActivity(activity,null);
    }

    /**
     * Each map value becomes a String extra, so the entries must hold String keys and values; the
     * activity is started from the webview's own activity.
     */
    public void toActivity(Class<? extends Activity> activity, Map params){
        Intent intent = new Intent();
        if(params!=null){
            Set<Map.Entry<String,String>> kv = params.entrySet();
            for(Map.Entry<String,String> e: kv){
                intent.putExtra(e.getKey(),e.getValue());
            }
        }
        intent.setClass(this.webview.getActivity(), activity);
        this.webview.getActivity().startActivity(intent);
    }

}
