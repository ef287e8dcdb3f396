// Stand-in for the DCloud HTML5+ SDK: reads the runtime's two settings files from the app's assets:
// data/dcloud_control.xml (<app appid=".."/>, the web app to show) and data/dcloud_properties.xml
// (<feature name=".." value="class"/>, the native features pages may call).
package io.dcloud.feature.internal.sdk;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class DCloudAssets {

    public static final String CONTROL = "data/dcloud_control.xml";
    public static final String PROPERTIES = "data/dcloud_properties.xml";

    /** appid of the first <app> in dcloud_control.xml. */
    public static String appid(Context context) {
        return read(context, CONTROL, "app", "appid", null).keySet().iterator().next();
    }

    /** Feature name -> class name, in file order. */
    public static Map<String, String> features(Context context) {
        return read(context, PROPERTIES, "feature", "name", "value");
    }

    private static Map<String, String> read(Context context, String asset, String tag, String keyAttr, String valueAttr) {
        Map<String, String> map = new LinkedHashMap<>();
        try (InputStream in = context.getAssets().open(asset)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, keyAttr),
                            valueAttr == null ? null : parser.getAttributeValue(null, valueAttr));
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalStateException("cannot read assets/" + asset, e);
        }
        return map;
    }
}
