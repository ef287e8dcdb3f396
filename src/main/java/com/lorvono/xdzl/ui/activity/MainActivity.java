/*
 * Launcher activity that sets up push, image loading and the app context, then asks for runtime
 * permissions. Once the permission request answers, it checks the session and routes to a login
 * screen or, after loading the user's shop, starts the Pandora container and finishes itself. At
 * the same moment it also starts a version check and stores the remote app config. The order is
 * initPage (layout and push), then pageLoaded (Fresco, context, permissions); onResume repeats the
 * push setup.
 */
package com.lorvono.xdzl.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.igexin.sdk.PushManager;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.LorvonoIntentService;
import com.lorvono.xdzl.service.LorvonoPushService;
import com.lorvono.xdzl.service.ShopService;
import com.lorvono.xdzl.service.SystemService;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;
import com.lorvono.xdzl.ui.activity.login.LoginActivity;
import com.lorvono.xdzl.ui.activity.login.LoginMyAccountActivity;
import com.lorvono.xdzl.ui.activity.login.LoginWithBindWxActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import io.dcloud.EntryProxy;
import io.dcloud.PandoraEntry;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import rx.Observer;

public class MainActivity extends BaseActivity {

  private final static String TAG = MainActivity.class.getName();

  EntryProxy proxy;
  Bundle savedInstanceState;
  @Service
  private ShopService shopService;

  @Service
  private UserService userService;

  @Service
  private SystemService systemService;

  /**
   * Requested together in initPermissions; the flow goes on whether or not they are granted.
   */
  private String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
      Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};


  @Override
  public void initPage(Bundle savedInstanceState) {

    // Saved so later code can reach the launch state.
    this.savedInstanceState = savedInstanceState;

    setContentView(R.layout.main);

    initPushService();

    initZXingLib();
  }


  void initPushService() {
    // The same push service registration runs again on every onResume.
    PushManager.getInstance().initialize(this, LorvonoPushService.class);
    PushManager.getInstance()
        .registerPushIntentService(this, LorvonoIntentService.class);

  }


  private void initZXingLib() {
  }

  @Override
  protected void onResume() {
    super.onResume();


    initPushService();

  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(newBase);
    // Installs the extra dex files before anything from them is loaded.
    MultiDex.install(this);

  }

  @Override
  public void pageLoaded() {

    // Fresco is set up with downsampling before Context.load and the permission flow, which may
    // start screens that use it.
    Fresco.initialize(this,
        ImagePipelineConfig.newBuilder(getApplicationContext())
            .setDownsampleEnabled(true)
            .build());
    com.lorvono.xdzl.model.Context.load(this);


    initPermissions();
  }

  private void checkUpdate() {

    // Fetches the version config with a GET and lets the version checker show a dialog only when a
    // UIData is returned.
    AllenVersionChecker
        .getInstance()
        .requestVersion()
        .setRequestMethod(HttpRequestMethod.GET)
        .setRequestParams(new HttpParams())
        .setRequestUrl("https://config.app.example/liveshop/config/app.version.config.json")
        .request(new RequestVersionListener() {
          @Override
          public UIData onRequestVersionSuccess(String result) {
            if (StringUtils.isNotBlank(result)) {
              Map<String, Object> map = JSON.parseObject(result);
              if (map != null) {
                // Expects a "version" object holding an integer code, url, desc and force; a
                // missing key or a wrong type makes the casts below throw.
                Map<String, Object> version = (Map<String, Object>) map.get("version");
                if (version != null) {
                  int code = (Integer) version.get("code");
                  String url = (String) version.get("url");
                  String desc = (String) version.get("desc");
                  Boolean force = (Boolean) version.get("force");

                  PackageManager packageManager = getPackageManager();
                  try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                    int currentVersionCode = packageInfo.versionCode;
                    // An update is offered only for a strictly newer code; for example, remote
                    // code 12 against installed 11 shows the dialog, while 11 against 11 returns
                    // null and shows nothing.
                    if (code > currentVersionCode) {
                      return UIData.create().setDownloadUrl(url).setTitle("版本更新").setContent(desc);
                    }
                  } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                  }
                }
              }
            }
            return null;
          }

          @Override
          public void onRequestVersionFailure(String message) {
            System.out.println(message);
          }
        }).executeMission(this);

  }

  /**
   * Keeps the app's config (Ql-Data getShareConfig reads it).
   */
  private void loadAppConfig() {
    systemService.getAppConfig(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        e.printStackTrace();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Only a 2xx reply replaces the stored config; the body is stored as the raw string.
        if (response.isSuccessful()) {
          com.lorvono.xdzl.model.Context.setAppConfig(response.body().string());
        }
      }
    });
  }

  private void initPermissions() {
    checkPermissions(permissions, new Observer<Boolean>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onError(Throwable e) {
        // An error from the permission request ends the whole process.
        Runtime.getRuntime().exit(0);
      }

      @Override
      public void onNext(Boolean agree) {

        // A non-blank session string leads to a user check; a blank one goes to LoginActivity, and
        // a failed check goes to the account login screen.
        userService.checkSession(new ResponseResult() {
          @Override
          public void onFailure(String code, String msg) {
            toActivity(LoginMyAccountActivity.class, true);
          }

          @Override
          public void onSuccess(Object obj) {
            if (StringUtils.isNotBlank((String) obj)) {
              userService.getUser(new ResponseResult<UserModel>() {
                @Override
                public void onFailure(String code, String msg) {
                  // Only code "10000" sends the user back to login; any other failure code leaves
                  // this screen as it is.
                  if ("10000".equals(code)) {
                    runOnUiThread(() -> {
                      toActivity(LoginMyAccountActivity.class, true);
                    });
                  }
                }

                @Override
                public void onSuccess(UserModel obj) {
                  // A WeChat login with no mobile on record must bind an account before
                  // continuing.
                  if (StringUtils.isBlank(obj.getMobile())
                      && com.lorvono.xdzl.model.Context.isWxLogin()) {
                    runOnUiThread(() -> {
                      toActivity(LoginWithBindWxActivity.class, true);
                    });

                  } else {
                    shopService.loadMyShop(new ResponseResult<Shop>() {
                      @Override
                      public void onFailure(String code, String msg) {
                        runOnUiThread(() -> {
                          toActivity(LoginMyAccountActivity.class, true);
                        });
                      }

                      @Override
                      public void onSuccess(Shop obj) {
                        // The shop is loaded only as a gate: success moves on to the container and
                        // failure goes back to login.
                        init();
                      }
                    });
                  }
                }
              });
            } else {
              runOnUiThread(() -> {
                toActivity(LoginActivity.class, true);
              });
            }
          }
        });
        // The update check and config load start right away, alongside the session check, not
        // after it.
        runOnUiThread(() -> {
          checkUpdate();
        });
        loadAppConfig();
      }

    });
  }

  private void init() {
    onInitFinished(true);

  }

  private void startPandora() {
    MainActivity.this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Intent containerIntent = new Intent();
        // Starts the container without its splash view, then finishes this activity so back does
        // not return here.
        containerIntent.putExtra("__splash_view__", false);
        containerIntent.setClass(MainActivity.this, PandoraEntry.class);

        MainActivity.this.startActivity(containerIntent);

        finish();
      }
    });
  }

  private void startLive() {
    LiveActivity.load(this);
  }

  private void checkPermissions(String[] permissionList, Observer observer) {
    // The observer receives a single combined result for the whole list.
    RxPermissions.getInstance(this).request(permissionList).subscribe(observer);
  }

  private void onInitFinished(boolean isSuccess) {
    // The isSuccess flag is not read; every call starts the container.
    runOnUiThread(() -> startPandora());
  }
}
