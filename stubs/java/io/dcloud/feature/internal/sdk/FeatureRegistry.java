// Stand-in for the DCloud HTML5+ SDK: the runtime's feature table. It maps the names in
// assets/data/dcloud_properties.xml to their classes, makes each feature once (no-argument constructor),
// calls init(absMgr, name) before its first execute, and runs page calls plus.bridge.exec(name, action, args).
package io.dcloud.feature.internal.sdk;

import android.content.Context;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.BaseFeature;
import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FeatureRegistry {

    private static FeatureRegistry instance;

    private final Map<String, String> classes;
    private final Map<String, BaseFeature> features = new HashMap<>();
    private final AbsMgr mgr;

    private FeatureRegistry(Context context) {
        this.classes = DCloudAssets.features(context);
        this.mgr = new AbsMgr(context) {
        };
    }

    /** The table of this app, read from its assets on the first call. */
    public static synchronized FeatureRegistry get(Context context) {
        if (instance == null) {
            instance = new FeatureRegistry(context.getApplicationContext());
        }
        return instance;
    }

    public Set<String> getFeatureNames() {
        return classes.keySet();
    }

    /** The feature registered under name, made and initialised on first use. */
    public synchronized BaseFeature getFeature(String name) {
        BaseFeature feature = features.get(name);
        if (feature == null) {
            String cls = classes.get(name);
            if (cls == null) {
                throw new IllegalArgumentException("no feature named " + name + " in assets/" + DCloudAssets.PROPERTIES);
            }
            try {
                feature = (BaseFeature) Class.forName(cls).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create feature " + name + " (" + cls + ")", e);
            }
            feature.init(mgr, name);
            features.put(name, feature);
        }
        return feature;
    }

    /**
     * A page's call plus.bridge.exec/execSync(name, action, args): args is [callbackId, argument...];
     * the result is what execSync callers get.
     */
    public String exec(IWebview webview, String name, String action, JSONArray args) {
        return getFeature(name).execute(webview, action, args);
    }
}
