/*
 * Weex component base that fills its subclass's @Service fields from ServiceFactory inside the
 * constructor, so subclasses can use injected services without looking them up.
 */
package com.lorvono.xdzl.ui.activity.abstracts;

import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.service.ServiceFactory;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class BaseWXComponent extends WXComponent {

    public BaseWXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        // This runs before the subclass's field initializers, so a @Service field given an
        // initializer in the subclass is overwritten after injection.
        loadService();
    }

    public BaseWXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        loadService();
    }

    private void loadService(){
        // getDeclaredFields returns only the runtime class's own fields, so @Service fields
        // inherited from an intermediate class are not filled.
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

    protected abstract int getLayout();
}
