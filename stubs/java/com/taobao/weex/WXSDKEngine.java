// Stand-in for the Weex SDK: the engine's tables of registered modules and components (JS name -> class),
// read by the page host, and its restart. There is no JS framework here, so restartWeex drops the module
// objects of every open page (their onActivityDestroy runs); the next call on a page makes fresh ones.
package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> modules = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, Class<? extends WXComponent>> components = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Set<WXSDKInstance> instances = Collections.newSetFromMap(new WeakHashMap<>());

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        modules.put(moduleName, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        components.put(type, componentClass);
    }

    /** The class registered under this module name, or null. */
    public static Class<? extends WXModule> getModuleClass(String moduleName) {
        return modules.get(moduleName);
    }

    /** The class registered under this component type, or null. */
    public static Class<? extends WXComponent> getComponentClass(String type) {
        return components.get(type);
    }

    /** Registered module names, in registration order. */
    public static Set<String> getModuleNames() {
        synchronized (modules) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(modules.keySet()));
        }
    }

    /** Registered component types, in registration order. */
    public static Set<String> getComponentTypes() {
        synchronized (components) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(components.keySet()));
        }
    }

    public static void restartWeex() {
        System.out.println("[weex] restartWeex");
        for (WXSDKInstance instance : openInstances()) {
            instance.destroyModules();
        }
    }

    static void opened(WXSDKInstance instance) {
        synchronized (instances) {
            instances.add(instance);
        }
    }

    static void closed(WXSDKInstance instance) {
        synchronized (instances) {
            instances.remove(instance);
        }
    }

    private static ArrayList<WXSDKInstance> openInstances() {
        synchronized (instances) {
            return new ArrayList<>(instances);
        }
    }
}
