// Stand-in for the DCloud HTML5+ SDK: the Activity hosting the web app named in assets/data/dcloud_control.xml.
// It has no browser engine: it shows a plain screen saying it stands in for the page runtime and, while
// shown, exposes one StandInWebview through SDK.obtainAllIWebview (reload/evalJS reach it) and EntryProxy.
package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.feature.internal.sdk.DCloudAssets;
import io.dcloud.feature.internal.sdk.SDK;
import io.dcloud.feature.internal.sdk.StandInWebview;

public class PandoraEntryActivity extends Activity {

    private StandInWebview webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appid = DCloudAssets.appid(this);
        webview = new StandInWebview(this, appid, "file:///android_asset/apps/" + appid + "/www/");
        setContentView(webview.obtainFrameView().obtainMainView());
        SDK.addWebview(webview);
        EntryProxy.start(this);
    }

    /** The page this Activity shows. */
    public StandInWebview getWebview() {
        return webview;
    }

    @Override
    protected void onDestroy() {
        SDK.removeWebview(webview);
        EntryProxy.stop(this);
        super.onDestroy();
    }
}
