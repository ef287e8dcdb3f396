// Stand-in for the DCloud HTML5+ SDK: the runtime's base Application. The app's Application extends it;
// the runtime itself needs nothing set up here.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
