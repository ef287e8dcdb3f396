/*
 * An abstract ConstraintLayout page whose subclasses supply active, inactive and type behaviour;
 * it sends actions out as ActionMessage events on the default EventBus. Its constructor fills
 * fields marked @Service by reflection with objects from ServiceFactory, so subclasses can use
 * them once super returns.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.constants.ActionMessage;
import com.lorvono.xdzl.constants.Actions;
import com.lorvono.xdzl.model.ProgramConst;
import com.lorvono.xdzl.service.ServiceFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePager extends ConstraintLayout {

    public abstract void active();

    public abstract void inactive();

    public abstract PagerType getType();

    public BasePager(Context context) {
        super(context);
        // Injection runs inside the superclass constructor, before any subclass field
        // initializers. An @Service field written with an initializer, even = null, would be
        // overwritten afterwards, so such fields have to be left uninitialized.
        loadService();
    }

    public void callAction(Actions action, ProgramConst.StageType stageType) {
        EventBus.getDefault().post(new ActionMessage(action, stageType));
    }

    public void callAction(Actions action, Map<String, Object> parameter) {
        EventBus.getDefault().post(new ActionMessage(action, parameter));
    }

    public void callAction(Actions action) {
        // Posts with an empty, mutable parameter map rather than null.
        EventBus.getDefault().post(new ActionMessage(action, new HashMap<>()));
    }

    private void loadService() {
        // Only fields declared on the runtime class are scanned. Fields on an intermediate class
        // between it and BasePager are not injected, and static fields are skipped below.
        Class c = this.getClass();
        //拿到本类的所有字段
        Field[] fs = c.getDeclaredFields();
        //遍历所有字段
        for(Field f : fs) {
            int mod = f.getModifiers();
            Annotation[] as = f.getAnnotations();
            //取得字段上的注解
            if(!Modifier.isStatic(mod)) {
                //遍历注解
                for (int i = 0; i < as.length; i++) {
                    //判断注解类型
                    if (as[i].annotationType() == Service.class) {
                        //实例化字段
                        try {
                            //允许操作
                            f.setAccessible(true);
                            //动态注入
                            f.set(this, ServiceFactory.getService(f.getType()));
                        } catch (IllegalAccessException e) {
                            // On failure the stack trace is printed and the field keeps its
                            // previous value.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
