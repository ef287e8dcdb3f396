/*
 * Runs a live screen built from a ViewPager of three stages: push, material and item. pageLoaded
 * fetches the material content from MaterialService and hands it to ProgramManager, whose load
 * callback builds the pager. After that, only one stage is treated as active at a time: it is
 * switched on page changes, on resume and on pause. PushListener callbacks swap a love box for a
 * running count timer and show the watcher count.
 */
package com.lorvono.xdzl.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.vod.common.utils.DeviceUtils;
import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.common.listeners.PushListener;
import com.lorvono.xdzl.exception.TimerOverflowException;
import com.lorvono.xdzl.model.CountTimer;
import com.lorvono.xdzl.model.Material;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.ProgramManager;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;
import com.lorvono.xdzl.ui.views.FontIconView;
import com.lorvono.xdzl.ui.views.live.BasePager;
import com.lorvono.xdzl.ui.views.live.ItemStage;
import com.lorvono.xdzl.ui.views.live.LivePager;
import com.lorvono.xdzl.ui.views.live.MaterialStage;
import com.lorvono.xdzl.ui.views.live.PushStage;
import com.lorvono.xdzl.utils.ThreadPoolUtils;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class LiveActivity extends BaseActivity implements PushListener {

  /**
   * Never assigned in this class, but pageLoaded calls it, so it must be filled before then.
   */
  @Service
  MaterialService materialService;

  @BindView(R.id.live_pager)
  ViewPager livePager;

  @BindView(R.id.bg_image)
  ImageView bgImage;

  @BindView(R.id.avatar)
  CircleImageView avatarView;

  @BindView(R.id.back_btn)
  FontIconView backBtnView;

  /**
   * The stage treated as active. It stays null until the UI-thread block in loadPager runs, so
   * onResume and onPause do nothing before the pager exists.
   */
  BasePager currentPager;

  private Material material;

  private MaterialContent materialContent;

  private UserModel user;

  /**
   * Set by onPushStart; onPushFinish stops it only if a push has started.
   */
  private CountTimer timer;

  /**
   * Starts the screen with no extras, so pageLoaded finds no material and takes the
   * getLiveFirstMaterial branch.
   */
  public static void load(BaseActivity context) {
    Intent intent = new Intent();

    intent.setClass(context, LiveActivity.class);

    context.startActivity(intent);
  }

  /**
   * Called from the ProgramManager load callback. The views are built inside runOnUiThread, so the
   * adapter and listener are set on the main thread whichever thread calls this.
   */
  private void loadPager() {
    this.checkPermission();

    runOnUiThread(() -> {
      LivePager pager = new LivePager();

      PushStage pushStage = pager.addView(new PushStage(this, materialContent));
      pushStage.setPushListener(this);
      pager.addView(new MaterialStage(this));
      pager.addView(new ItemStage(this));

      livePager.setAdapter(pager);
      // the first page is not "selected": it is activated here
      currentPager = pushStage;
      // active runs through ThreadPoolUtils, off the main thread, just as later stage switches do.
      ThreadPoolUtils.runInThread(pushStage::active);

      livePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          BasePager nextPager = pager.getCurrentPager(position);

          // only switch when the selected page is of a different stage type: the outgoing page is
          // deactivated and the next one activated
          if (currentPager == null || currentPager.getType() != nextPager.getType()) {
            // The first switch finds currentPager already set to the push stage, so selecting the
            // material page calls pushStage.inactive and then activates the material stage.
            if (currentPager != null) {
              currentPager.inactive();
            }
            currentPager = nextPager;

            ThreadPoolUtils.runInThread(() -> {
              currentPager.active();
            }) ;
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });

    });
  }

  /**
   * Requests the RECORD_AUDIO runtime permission. A denial calls warnUserToGetPermission again.
   */
  private void checkPermission() {
    this.warnUserToGetPermission();

    AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(list -> {

    }).onDenied(list -> {
      this.warnUserToGetPermission();
    }).start();


  }

  private void warnUserToGetPermission() {
  }

  @OnClick(R.id.back_btn)
  void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
    }
  }

  @Override
  public void onPushStart() {
    findViewById(R.id.love_box).setVisibility(View.GONE);
    findViewById(R.id.count_timer_box).setVisibility(View.VISIBLE);
    TextView countTimer = findViewById(R.id.count_timer);
    // The callbacks change views only through runOnUiThread. The returned timer is kept so that
    // onPushFinish can stop it.
    timer = CountTimer.start(new CountTimer.TimerListener() {
      @Override
      public void onError(TimerOverflowException e) {
        // An overflow restores the love box just as a normal finish does.
        onFinish();
      }

      @Override
      public void onFinish() {
        runOnUiThread(() -> {
          findViewById(R.id.love_box).setVisibility(View.VISIBLE);
          findViewById(R.id.count_timer_box).setVisibility(View.GONE);
        });
      }

      @Override
      public void onChange(long duration) {
        runOnUiThread(() -> countTimer.setText(CountTimer.toTimerString(duration)));
      }
    });
  }

  @Override
  public void onPushFinish() {
    if (timer != null) {
      timer.stop();
    }
  }

  @Override
  public void onUserNumChange(long num) {
    // The string concatenation turns the count into its decimal text.
    runOnUiThread(() -> ((TextView) findViewById(R.id.watch_num)).setText("" + num));
  }
  
  @Override
  public void initPage(Bundle savedInstanceState) {
    this.setContentView(R.layout.live_activity);
  }

  @Override
  public void pageLoaded() {

    // Registered before any material is loaded.
    ProgramManager.getInstance().registerDeviceId(DeviceUtils.getUDID(LiveActivity.this));

    // nextInt(10) gives 0–9, and % 8 folds 8 and 9 onto 0 and 1, so idx is 0–7. Below, idx + 7 is
    // 7–14. For 7–9 the (char)(n + 48) branch gives the matching digit, so idx 2 gives '9'. For
    // 10–14 the int itself is formatted, so idx 5 gives 12.
    int idx = new Random().nextInt(10) % 8;

    Glide.with(this)
        .load(String.format("https://res.cdn.example/common/img/stage-bg/stage-bg-%s.jpg", (idx + 7 < 10 ? String.valueOf((char) (idx + 7 + 48)) : (idx + 7))))
        .into(bgImage);

    // The extra holds the material as JSON. A blank or missing value leaves material null.
    String materialStr = getIntent().getStringExtra("material");

    if (StringUtils.isNotBlank(materialStr)) {
      material = JSON.parseObject(materialStr, Material.class);
    }

    // A given material with an id opens its studio; otherwise the user's first live material is
    // fetched. The pager is built after ProgramManager finishes its load.
    if (material != null && material.getId() > 0) {
      materialService.get(material.getId(), new ResponseResult<MaterialContent>() {
        @Override
        public void onSuccess(MaterialContent data) {
          materialContent = data;
          ProgramManager.getInstance().load(materialContent, () -> loadPager());
        }

        @Override
        public void onFailure(String code, String message) {
          showMsg(message);
        }
      });
    } else {
      materialService.getLiveFirstMaterial(new ResponseResult<MaterialContent>() {
        @Override
        public void onSuccess(MaterialContent data) {
          // A null result leaves the pager unbuilt and currentPager null.
          if (data != null) {
            materialContent = data;

            ProgramManager.getInstance().load(materialContent, () -> {
              loadPager();
            });
          }
        }

        @Override
        public void onFailure(String code, String message) {
          showMsg(message);
        }
      });
    }

    user = UserModel.loadFromContext();
  }

  @Override
  public void onResume() {

    super.onResume();

    // Reactivates the stage that onPause deactivated. This runs on the main thread here, unlike
    // the switches in loadPager.
    if (currentPager != null) {
      currentPager.active();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (currentPager != null) {
      currentPager.inactive();
    }
  }
}
