/*
 * Weex component for the live studio screen. It inflates the live layout, loads a material and the
 * user's trial order, then builds a three-page ViewPager of push, material and item stages.
 * Setting the material prop runs loadProgram on a worker thread, which chains
 * getMaterialWithCheck, checkOrder, ProgramManager.load and loadPager, so the pager and stage
 * fields exist only after that chain finishes. From construction until the activity stops,
 * EventBus ActionMessages become stage changes or "action" events for the script side. As its push
 * stage's listener, it swaps the love box for a running timer while pushing and shows the viewer
 * count.
 */
package com.lorvono.xdzl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.DeviceUtils;
import com.aliyun.vod.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.common.listeners.PushListener;
import com.lorvono.xdzl.constants.ActionMessage;
import com.lorvono.xdzl.constants.Actions;
import com.lorvono.xdzl.exception.TimerOverflowException;
import com.lorvono.xdzl.model.Callback;
import com.lorvono.xdzl.model.CountTimer;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.Product;
import com.lorvono.xdzl.model.ProgramConst;
import com.lorvono.xdzl.model.ProgramManager;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.LiveService;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.UserService;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;
import com.lorvono.xdzl.ui.activity.abstracts.BaseWXComponent;
import com.lorvono.xdzl.ui.dialog.MemberFeeDialog;
import com.lorvono.xdzl.ui.dialog.ShareDialog;
import com.lorvono.xdzl.ui.views.FontIconView;
import com.lorvono.xdzl.ui.views.live.BasePager;
import com.lorvono.xdzl.ui.views.live.ItemStage;
import com.lorvono.xdzl.ui.views.live.LivePager;
import com.lorvono.xdzl.ui.views.live.MaterialStage;
import com.lorvono.xdzl.ui.views.live.PushStage;
import com.lorvono.xdzl.utils.ThreadPoolUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveComponet extends BaseWXComponent implements PushListener {

  ViewGroup parent;
  ImageView bgImage;
  CircleImageView avatarView;
  ConstraintLayout userView;
  ConstraintLayout loveView;
  ConstraintLayout watchView;
  ConstraintLayout countTimerBoxView;
  TextView countTimerView;
  TextView watchNum;
  FontIconView liveShareBtn;
  FontIconView backBtnView;
  ViewPager livePager;
  /**
   * Created in onPushStart and stopped in onPushFinish, so a finish must follow a start.
   */
  private CountTimer timer;
  /**
   * Set in loadPager; null until the load chain started by setMaterial has completed.
   */
  MaterialStage materialStage;
  PushStage pushStage;
  /**
   * Stage currently shown by the pager; used to deactivate it when the page changes or the
   * activity stops, and to reactivate it on resume.
   */
  BasePager currentPager;
  /**
   * Built on the UI thread at the end of loadProgram, so onBackPress sees null before that.
   */
  private MemberFeeDialog feeDialog;
  private MaterialContent materialContent;
  /**
   * Trial product returned by liveService.toTrial in checkOrder; read by loadProgram to mark the
   * fee dialog as a trial.
   */
  private Product order;
  @Service
  LiveService liveService;

  @Service
  MaterialService materialService;

  @Service
  UserService userService;


  public LiveComponet(WXSDKInstance instance, WXVContainer parent, int type,
      BasicComponentData data) {
    super(instance, parent, type, data);
    // Both constructors register on the EventBus and the device id here, before any prop is set.
    handleAction();
  }

  public LiveComponet(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {

    super(instance, parent, data);
    handleAction();
  }

  /**
   * Starts LiveActivity from the given activity with an explicit intent and no extras.
   */
  public static void load(BaseActivity activity) {
    Intent intent = new Intent();
    intent.setClass(activity, LiveActivity.class);
    activity.startActivity(intent);
  }


  @WXComponentProp(name = "material")
  public void setMaterial(Map<String, Object> material) {
    // A null or empty map keeps whatever material was already held, but the program is still
    // loaded below.
    if (material != null && !material.isEmpty()) {
      materialContent = MaterialContent.from(material);
      Log.d("setMaterial", JSON.toJSONString(materialContent));
    }
    // loadProgram makes network calls and loads the program, so it runs on a worker thread instead
    // of the Weex prop-setting thread.
    ThreadPoolUtils.runInThread(() -> {
      loadProgram();
    });
  }


  @JSMethod
  public void checkModel() {
  }

  @JSMethod
  public void reloadUser() {
    // The fetched UserModel is not used directly; loadAvatar reads the user again from
    // UserModel.loadFromContext, and it is posted because it touches avatarView.
    userService.getUser(new ResponseResult<UserModel>() {
      @Override
      public void onSuccess(UserModel obj) {
        getHostView().post(() -> loadAvatar());
      }

      @Override
      public void onFailure(String code, String msg) {

      }
    });
  }

  @JSMethod
  public void onBackPress() {
    if (feeDialog != null && feeDialog.isShowing()) {
      feeDialog.hide();
    }
  }

  @JSMethod
  public void addMaterial(long id) {
    // Relies on loadPager having set materialStage; the id argument is not read.
    materialStage.active();
  }

  @JSMethod
  public void refreshMaterial() {
    getMaterialWithCheck(() -> {
      Log.d(LiveComponet.class.getSimpleName(), "刷新了样册");
    });
  }

  /**
   * Does nothing at all when materialId is 0 or negative; otherwise the callback runs once on
   * either success or failure, replacing materialContent only on success.
   */
  private void getMaterialById(long materialId, Callback callback) {
    if (materialId > 0) {
      materialService.get(materialId, new ResponseResult<MaterialContent>() {
        @Override
        public void onFailure(String code, String msg) {
          callback.execute();
        }

        @Override
        public void onSuccess(MaterialContent obj) {
          materialContent = obj;
          callback.execute();
        }
      });
    }
  }

  /**
   * With no material yet, fetches the first live material before checking the order; with one
   * already held, goes straight to checkOrder. Since checkOrder only ever reports success, the
   * callback runs after the order check in both branches, right after "orderLoaded" is queued on
   * the UI thread.
   */
  private void getMaterialWithCheck(Callback callback) {
    if (materialContent == null) {
      materialService.getLiveFirstMaterial(new ResponseResult<MaterialContent>() {
        @Override
        public void onSuccess(MaterialContent obj) {
          if (obj != null) {
            materialContent = obj;
            checkOrder(new ResponseResult() {
              @Override
              public void onSuccess(Object obj) {
                WXSDKInstance instance = getInstance();
                if (instance != null) {
                  instance.runOnUiThread(() -> {
                    fireEvent("orderLoaded");
                  });
                }
                callback.execute();
              }

              @Override
              public void onFailure(String code, String msg) {

              }
            });
          } else {
            // A null material is routed to this listener's own onFailure so the user sees the same
            // toast as a request failure, and the callback never runs.
            onFailure(null, "获取演播厅失败");
          }
        }

        @Override
        public void onFailure(String code, String msg) {
          ToastUtil.showToast(getContext(), msg);
        }
      });
    } else {
      checkOrder(new ResponseResult() {
        @Override
        public void onSuccess(Object obj) {
          WXSDKInstance instance = getInstance();
          if (instance != null) {
            instance.runOnUiThread(() -> {
              fireEvent("orderLoaded");
            });
          }
          callback.execute();
        }

        @Override
        public void onFailure(String code, String msg) {

        }
      });
    }
  }

  /**
   * Fetches the trial product and then the user, always finishing through res.onSuccess. It passes
   * null if either request fails and the UserModel when both succeed, so callers cannot tell a
   * failure apart from a success.
   */
  private void checkOrder(ResponseResult res) {
    liveService.toTrial(new ResponseResult<Product>() {
      @Override
      public void onFailure(String code, String msg) {
        res.onSuccess(null);
      }

      @Override
      public void onSuccess(Product obj) {
        // Stored before the user request, so order is set even if getUser then fails.
        order = obj;
        userService.getUser(new ResponseResult<UserModel>() {
          @Override
          public void onFailure(String code, String msg) {
            res.onSuccess(null);
          }

          @Override
          public void onSuccess(UserModel obj) {
            res.onSuccess(obj);
          }
        });
      }
    });
  }

  private void handleAction() {
    // EventBus rejects a second registration of the same subscriber, which is why onActivityResume
    // checks isRegistered first.
    EventBus.getDefault().register(this);
    // Gives ProgramManager this device's id before any program is loaded.
    ProgramManager.getInstance().registerDeviceId(DeviceUtils.getUDID(getContext()));
  }

  @Override
  public void onActivityStop() {
    // Paired with the registration in handleAction and the re-registration in onActivityResume.
    EventBus.getDefault().unregister(this);
    if (currentPager != null) {
      currentPager.inactive();
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetActionMessage(ActionMessage action) {
    // A message with a stage type is a stage switch; one without is forwarded to the script side
    // with its params.
    if (action.getType() != null) {
      doAction(action.getAction(), action.getType());
    } else {
      doAction(action.getAction(), action.getParams());
    }
  }

  private void loadProgram() {
    getMaterialWithCheck(() -> {
      // The pager is built only once ProgramManager has loaded the material's program.
      ProgramManager.getInstance().load(materialContent, () -> {
        loadPager();
      });
      // The dialog is created on the UI thread because it needs a view-bound context.
      getHostView().post(() -> {
        feeDialog = new MemberFeeDialog(getContext());
        // Stays a regular fee dialog when there is no order or its sub is not a trial.
        if (order != null) {
          Product.ProductSub sub = order.getSub();
          if (sub != null && sub.isTrial()) {
            feeDialog.setAsTrial();
          }
        }
      });
    });

  }

  @Override
  protected View initComponentHostView(Context context) {
    // Inflates straight into the real view so the returned root carries the whole live layout.
    View rootView = LayoutInflater.from(context).inflate(getLayout(), (ViewGroup) getRealView());
    livePager = rootView.findViewById(R.id.live_pager);
    bgImage = rootView.findViewById(R.id.bg_image);
    avatarView = rootView.findViewById(R.id.avatar);
    userView = rootView.findViewById(R.id.user_view);
    userView.setOnClickListener(this::onClick);
    loveView = rootView.findViewById(R.id.love_box);
    watchView = rootView.findViewById(R.id.watch_box);
    watchNum = rootView.findViewById(R.id.watch_num);
    countTimerBoxView = rootView.findViewById(R.id.count_timer_box);
    countTimerView = rootView.findViewById(R.id.count_timer);
    liveShareBtn = rootView.findViewById(R.id.live_share_btn);
    liveShareBtn.setOnClickListener(this::onClick);
    backBtnView = rootView.findViewById(R.id.back_btn);
    // These three run after every view field above is bound, since they write into bgImage,
    // avatarView and backBtnView.
    loadBackground();
    loadAvatar();
    initBackBtn();
    return rootView;
  }

  /**
   * Does nothing when no user is stored or the avatar is blank, so the placeholder stays.
   */
  private void loadAvatar() {
    UserModel userModel = UserModel.loadFromContext();
    String src = userModel == null ? null : userModel.getAvatar();
    if (StringUtils.isNotBlank(src)) {
      Glide.with(getContext()).load(src).into(avatarView);
    }
  }

  private void initBackBtn() {
    backBtnView.setOnClickListener(v -> {
      // Closing is left to the script side, which receives the "close" event.
      fireEvent("close");
    });
  }

  private void loadBackground() {
    Random random = new Random();
    int rand = random.nextInt(10);
    // nextInt(10) gives 0..9 and the modulo folds 8 and 9 onto 0 and 1, so rand is 0..7 and 0 and
    // 1 come up twice as often. The suffix rand+7 then spans 7..14; for example, rand 1 gives 8
    // and rand 5 gives 12.
    rand = rand % 8;
    // numbers below 10 are offset by the character code of '0'
    String src = "https://res.app.example/common/img/stage-bg/stage-bg-"
        + ((rand + 7 < 10) ? String.valueOf((char) (rand + 7 + 48)) : (rand + 7)) + ".jpg";
    if (bgImage != null) {
      Glide.with(getContext()).load(src).into(bgImage);
    }
  }

  public void toPage(int page) {
    livePager.setCurrentItem(page);
  }

  private void loadPager() {
    // Posted because it builds views and the adapter, while the load chain calls it from a
    // background callback.
    getHostView().post(() -> {
      LivePager pager = new LivePager();
      // Stages are added in the order push, material, item; doAction maps the Live stage to page
      // 0.
      pushStage = pager.addView(new PushStage(getContext(), materialContent));
      pushStage.setPushListener(this);
      materialStage = pager.addView(new MaterialStage(getContext()));
      pager.addView(new ItemStage(getContext()));
      livePager.setAdapter(pager);
      livePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
          BasePager basePager = pager.getCurrentPager(position);
          // Switching only when the stage type differs keeps a reselected page from being
          // deactivated and reactivated.
          if (currentPager == null || currentPager.getType() != basePager.getType()) {
            if (currentPager != null) {
              currentPager.inactive();
            }
            currentPager = basePager;
            ThreadPoolUtils.runInThread(() -> {
              // Activation runs on a worker thread. It reads the currentPager field when it runs,
              // so a quick later page change decides which pager becomes active.
              currentPager.active();
            });
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
      });
      // The pager opens on the second page instead of the push stage.
      livePager.setCurrentItem(1);
    });
  }

  public void doAction(Actions action, ProgramConst.StageType type) {
    // Only changeStage with the Live type does anything; every other action or type is ignored
    // here.
    if (action == Actions.changeStage) {
      switch (type) {
        case Live:
          livePager.setCurrentItem(0);
          break;
        default:
          break;
      }
    }
  }

  public void doAction(Actions action, Map<String, Object> params) {
    // A non-null map from the caller is changed in place by the "type" put below.
    if (params == null) {
      params = new HashMap<>();
    }
    // The event sent is {"detail": {...params, "type": action.value()}}; a "type" key already in
    // params is overwritten.
    params.put("type", action.value());
    Map<String, Object> data = new HashMap<>();
    data.put("detail", params);
    fireEvent("action", data);
  }

  /**
   * Same event shape as the map overload, with "type" as the only detail field.
   */
  public void doAction(Actions action) {
    Map<String, Object> params = new HashMap<>();
    params.put("type", action.value());
    Map<String, Object> data = new HashMap<>();
    data.put("detail", params);
    fireEvent("action", data);
  }

  public void onClick(View v) {
    // before the material has loaded there is nothing to set or share
    if (materialContent == null) {
      return;
    }
    switch (v.getId()) {
      case R.id.user_view:
        Map<String, Object> params = new HashMap<>();
        params.put("id", materialContent.getId());
        // Sent as the string "true" when getIsDefault() is 1 and "false" for any other value.
        params.put("isDefault", Boolean.toString(materialContent.getIsDefault() == 1));
        doAction(Actions.showSetting, params);
        break;
      case R.id.live_share_btn:
        ShareDialog shareDialog = new ShareDialog(getContext());
        // Share options pointing at the live page for this material id; for id 42 the url is
        // "live/live?id=42".
        JSONObject miniOptions = new JSONObject();
        miniOptions.put("path", "live/live");
        miniOptions.put("id", materialContent.getId());
        miniOptions.put("url", "live/live?id=" + materialContent.getId());
        miniOptions.put("isLive", true);
        shareDialog.setMaterial(materialContent, miniOptions);
        shareDialog.show();
        break;
    }
  }

  @Override
  protected int getLayout() {
    return R.layout.live_activity;
  }

  @Override
  public void onPushFinish() {
    timer.stop();
  }

  @Override
  public void onPushStart() {
    // Visibility is set directly here, so onPushStart must be called on the UI thread; the timer
    // callbacks below post to it instead.
    loveView.setVisibility(View.GONE);
    countTimerBoxView.setVisibility(View.VISIBLE);
    timer = CountTimer.start(new CountTimer.TimerListener() {
      @Override
      public void onError(TimerOverflowException e) {
        // Overflow and normal finish both restore the love box and hide the timer.
        getInstance().runOnUiThread(() -> {
          loveView.setVisibility(View.VISIBLE);
          countTimerBoxView.setVisibility(View.GONE);
        });
      }

      @Override
      public void onFinish() {
        getInstance().runOnUiThread(() -> {
          loveView.setVisibility(View.VISIBLE);
          countTimerBoxView.setVisibility(View.GONE);
        });
      }

      @Override
      public void onChange(long duration) {
        getInstance().runOnUiThread(() -> {
          // Each tick shows the elapsed duration formatted by CountTimer.toTimerString.
          countTimerView.setText(CountTimer.toTimerString(duration));
        });
      }
    });
  }

  @Override
  public void onUserNumChange(long num) {
    getInstance().runOnUiThread(() -> {
      // Concatenation with "" turns the count into text; passing a long to setText would pick no
      // overload meant for a plain number.
      watchNum.setText("" + num);
    });
  }

  @Override
  public void onActivityResume() {
    super.onActivityResume();
    // onActivityStop unregisters, so registration is restored here when the activity comes back.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Reruns the material and order check so the order state and the "orderLoaded" event are
    // refreshed on each resume.
    getMaterialWithCheck(() -> {
    });
    if (currentPager != null) {
      currentPager.active();
    }
  }
}
