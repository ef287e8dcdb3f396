/*
 * Creates service implementations by naming convention and injects them into @Service fields by
 * reflection, with loadService calling getService for each marked field.
 */
package com.lorvono.xdzl.service;

import com.lorvono.xdzl.base.anuotation.Service;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ServiceFactory {
    /**
     * 加载服务
     *
     * @param proxy
     */
    public static void loadService(Object proxy) {
        // Only fields declared on the runtime class itself are scanned, not inherited ones, and
        // static fields are skipped.
        Class cls = proxy.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            int mod = field.getModifiers();
            Annotation[] annotations = field.getAnnotations();
            if (!Modifier.isStatic(mod)) {
                for (int i = 0; i < annotations.length; i++) {
                    if (annotations[i].annotationType() == Service.class) {
                        try {
                            field.setAccessible(true);
                            // setAccessible lets private fields be filled; each field gets a fresh
                            // instance.
                            field.set(proxy, getService(field.getType()));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取服务接口的实现
     *
     * @param serviceType
     * @param <T>
     * @return
     */
    public static <T> T getService(Class<T> serviceType) {
        Class<?> implType = null;
        try {
            if (serviceType.isInterface()) {
                // An interface maps to the impl subpackage with an Impl suffix: ShopService
                // becomes com.lorvono.xdzl.service.impl.ShopServiceImpl.
                implType = Class.forName(serviceType.getPackage().getName() + ".impl." + serviceType.getSimpleName() + "Impl");
            } else {
                return serviceType.newInstance();
            }
            return (T) implType.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Reached when the class is missing or cannot be instantiated, so callers receive null.
        return null;
    }
}
