/*
 * Base activity that sets up a fullscreen window, loads the Context map, injects @Service fields
 * and runs subclass hooks in a fixed order: initPage, then ButterKnife binding and window fixes,
 * then pageLoaded. Services are ready inside initPage, and bound views are ready inside
 * pageLoaded. It also offers helpers to start other activities with String extras, show toasts and
 * reload every DCloud webview.
 */
package com.lorvono.xdzl.ui.activity.abstracts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.aliyun.vod.common.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.base.bugfix.AndroidBug5497Workaround;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.service.ServiceFactory;

import io.dcloud.EntryProxy;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DpBaseActivity extends FragmentActivity {

    public abstract void initPage(Bundle savedInstanceState);
    public abstract void pageLoaded();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is added, which is why this comes
        // before initPage.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //高宽比
        double ratio = (double) getWindow().getWindowManager().getDefaultDisplay().getHeight()/getWindow().getWindowManager().getDefaultDisplay().getWidth() ;
        // A height-to-width ratio below 2 gets the fullscreen flag: 1920/1080 is about 1.78 and
        // qualifies, while 2340/1080 is about 2.17 and does not.
        if(ratio<2){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // 初始化 ContextMap
        Context.load(this);
        // 初始化服务
        loadService();
        // 实施页面初始化
        initPage(savedInstanceState);
        // 页面初始化注解
        ButterKnife.bind(this);
        // 窗口初始化适配
        AndroidBug5497Workaround.assistActivity(this);
        // 深色状态栏适配
        StatusBarUtil.setLightMode(this);
        // 监听页面加载完成的状态拓展
        pageLoaded();
    }

    private void loadService(){
        // Same lookup as in BaseWXComponent: statics are skipped, only fields declared on the
        // concrete class are filled, and a failed set is printed and leaves the field unset.
        Field[] fields = getClass().getDeclaredFields();
        for (Field f : fields) {
            int modifiers = f.getModifiers();
            Annotation[] annotations = f.getAnnotations();
            if (Modifier.isStatic(modifiers)) {
                continue;
            }
            for (int i = 0; i < annotations.length; i++) {
                Annotation annotation = annotations[i];
                if (annotation.annotationType() == Service.class) {
                    try {
                        f.setAccessible(true);
                        f.set(this, ServiceFactory.getService(f.getType()));
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Every key and value in param is cast to String, so any other type throws ClassCastException;
     * a null param starts the activity with no extras.
     */
    public void toActivity(Class<? extends Activity> activity, Map param, boolean finishThis) {
        Intent intent = new Intent();
        if (param != null) {
            for (Map.Entry item :
                    (Set<Map.Entry>) param.entrySet()) {
                intent.putExtra((String) item.getKey(), (String) item.getValue());
            }
        }
        intent.setClass(this, activity);
        startActivity(intent);
        // Finishing after startActivity keeps this activity out of the back stack when finishThis
        // is true.
        if (finishThis) finish();
    }

    public void toActivity(Class<? extends Activity> activity) {
        toActivity(activity, null, false);
    }

    public void toActivity(Class<? extends Activity> activity, boolean finishThis) {
        toActivity(activity, null, finishThis);
    }

    public void showMsg(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * 重新加载 webview
     **/
    public void reloadWebview() {
        // Nothing is reloaded unless EntryProxy has an instance; when it does, each webview from
        // SDK.obtainAllIWebview is reloaded in order.
        if (EntryProxy.getInstnace() != null) {
            List<IWebview> webviews = SDK.obtainAllIWebview();
            if(webviews != null){
                for (int i = 0; i < webviews.size(); i++) {
                    webviews.get(i).reload();
                }
            }
        }
    }
}
