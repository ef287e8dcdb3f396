/*
 * Runs the live push stage: it shows the camera preview, starts and stops a push stream, and
 * displays chat and membership changes. The constructor binds the layout, creates the TXLivePusher
 * with this as its push listener and registers this with ImManager for messages and group events.
 * active() and inactive() start the camera preview and stop it after a delay. Opening a live asks
 * ProgramManager for a push URL, keeps its code parameter for recording calls and starts pushing.
 * The push-start event swaps the buttons and announces the live. setPushListener must be called
 * first, because push-start, membership and quit handling all call the listener.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.common.listeners.PushListener;
import com.lorvono.xdzl.model.LiveAction;
import com.lorvono.xdzl.model.LiveMessage;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.ProgramConst;
import com.lorvono.xdzl.model.ProgramManager;
import com.lorvono.xdzl.model.Res;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.SyncAction;
import com.lorvono.xdzl.service.LiveService;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.ui.views.FontIconView;
import com.lorvono.xdzl.utils.ImManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 直播舞台
 */
public class PushStage extends BasePager implements TIMMessageListener, TIMGroupEventListener, ITXLivePushListener {
    @Service
    LiveService liveService;

    @Service
    MaterialService service;
    @BindView(R.id.pusher_view)
    TXCloudVideoView preview;

    @BindView(R.id.open_push_btn)
    TextView openLiveBtn;

    @BindView(R.id.message)
    LiveMessageView messageView;

    @BindView(R.id.quit_btn)
    LiveOperBtn quitBtn;

    @BindView(R.id.record_btn)
    LiveOperBtn recordBtn;

    @BindView(R.id.sync_btn)
    FontIconView syncBtn;

    /**
     * Created once in initPusher during construction. Every camera, mirror, beauty, mute and push
     * call goes through this instance.
     */
    private TXLivePusher pusher;
    private boolean mute = false;
    private boolean isMirror = false;
    private boolean isBlur = false;
    /**
     * Flips only after the record service reports success, so it follows the server's state rather
     * than the taps.
     */
    private boolean isRecording = false;
    /**
     * The code parameter of the push URL, used as the key for starting and stopping recordings. It
     * stays null until a live has been created.
     */
    private String code;
    private PushListener listener;
    private MaterialContent material;

    private Timer timer;

    public PushStage(Context context,MaterialContent material) {
        super(context);
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.push_stage, this));
        this.material = material;
        // The pusher is set up before IM, and the IM load passes this stage as both the message
        // and the group-event listener.
        initPusher();
        initIm();
    }

    @Override
    public PagerType getType() {
        return PagerType.Live;
    }

    @Override
    public void active() {
        removeCallbacks(stopPreview); // a stop still pending from a pause would end the new preview
        startPreview();
    }

    // The true argument also clears the last frame from the preview view.
    private final Runnable stopPreview = () -> {
        pusher.stopCameraPreview(true);
        // Also resets the sync button's red background, so the stage shows no pending sync when it
        // is next shown.
        syncBtn.setBackground(getResources().getDrawable(R.drawable.live_round_color_bg));
    };

    @Override
    public void inactive() {
        // Stops the preview after 200 ms.
        postDelayed(stopPreview, 200);
    }

    private void initIm() {
        // Ties IM to this stage's material, so onNewMessages and onGroupTipsEvent receive that
        // material's traffic.
        ImManager.getInstance().load(getContext(), material, this, this);
    }

    private void initPusher() {
        TXLivePushConfig config = new TXLivePushConfig();
        pusher = new TXLivePusher(getContext());
        pusher.setConfig(config);
        // With this as listener, push events reach onPushEvent, which drives the switch to the
        // "live" button layout.
        pusher.setPushListener(this);
    }

    private void notifyCustomer() {
        ProgramManager programManager = ProgramManager.getInstance();
        // The live list is reloaded first so that getMyPush reflects the push that just started.
        // If no push of this user is found, no message is sent.
        programManager.reloadLiveList(new ResponseResult<Res[]>() {
            @Override
            public void onSuccess(Res[] data) {
                Res myPush = programManager.getMyPush();
                if (myPush != null) {
                    String resInfo = myPush.getResInfo();
                    JSONObject object = JSON.parseObject(resInfo);
                    // The index read from the push's resInfo JSON goes into the liveStart sync
                    // message, so receivers know which live slot started.
                    int index = object.getInteger("index");
                    SyncAction action = new SyncAction(LiveAction.liveStart, ProgramConst.ResType.live, ProgramConst.StageType.Live, index);
                    ImManager.getInstance().getMessageManager().sendSystemMessage(action);
                }

            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }

    private void startPreview() {
        // Guards the case where pusher is not yet set; otherwise the preview renders into the
        // bound video view.
        if (pusher != null) {
            pusher.startCameraPreview(preview);
        }
    }

    @OnClick({2131232975, 2131232884, 2131232868, 2131231864, 2131232861, 2131230878, 2131230852, 2131232968})
    public void onPushOperClick(View view) {
        switch (view.getId()) {
            case R.id.open_push_btn:
                TextView button = (TextView) view;
                // The label reads "connecting" until the push-start event hides this button, or
                // until a failure to create the live restores it and shows why.
                button.setText(R.string.connecting);
                // This is an asynchronous request. On success it delivers the push URL, from which
                // the code is taken and pushing starts.
                ProgramManager.getInstance().createLive(new ResponseResult<String>() {
                    @Override
                    public void onSuccess(String url) {
                        // Picks the first "code=" pair from the query. For example, query
                        // "a=1&code=abc" gives code "abc"; no query or no such pair gives null.
                        try {
                            URI uri = new URI(url);
                            String query = uri.getQuery();
                            PushStage.this.code = query == null ? null : Arrays.stream(query.split("&")).filter(p -> p.startsWith("code="))
                                    .map(p -> p.substring(5)).findFirst().orElse(null);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        // Pushing starts through post, on the UI thread, after code has been set.
                        PushStage.this.post(() -> pusher.startPusher(url));
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        PushStage.this.post(() -> {
                            button.setText(R.string.open_live);
                            ToastUtil.showToast(getContext(), msg);
                        });
                    }
                });
                break;

            case R.id.change_camera_btn:
                pusher.switchCamera();
                break;

            case R.id.mirror_btn:
                // Each tap inverts the mirror flag. The view's activated state shows the new
                // value.
                isMirror = !isMirror;
                pusher.setMirror(isMirror);
                view.setActivated(isMirror);
                break;

            case R.id.blur_btn:
                TXBeautyManager manager = pusher.getBeautyManager();
                isBlur = !isBlur;
                // Turning beauty on sets level 4, style 1, ruddiness 4 and whiteness 4. Turning it
                // off sets all four back to 0.
                if(isBlur){
                    manager.setBeautyLevel(4);
                    manager.setBeautyStyle(1);
                    manager.setRuddyLevel(4);
                    manager.setWhitenessLevel(4);
                }else{
                    manager.setBeautyLevel(0);
                    manager.setBeautyStyle(0);
                    manager.setRuddyLevel(0);
                    manager.setWhitenessLevel(0);
                }
                view.setActivated(isBlur);
                break;

            case R.id.quit_btn:
                // Stops the stream and restores the pre-live layout: the open button is shown with
                // its original label, and quit and record are hidden. The listener is then told
                // the push finished.
                pusher.stopPusher();
                openLiveBtn.setVisibility(View.VISIBLE);
                openLiveBtn.setText(R.string.open_live);
                quitBtn.setVisibility(View.GONE);
                recordBtn.setVisibility(View.GONE);
                listener.onPushFinish();

                break;

            case R.id.record_btn:
                // Asks for the opposite of the current state. For example, with isRecording false
                // this calls startLiveRec. On success the flag becomes true and the button turns
                // activated; on failure both stay unchanged and a toast is shown.
                startRecorder(!isRecording, new ResponseResult() {
                    @Override
                    public void onSuccess(Object data) {
                        isRecording = !isRecording;
                        PushStage.this.post(()-> view.setActivated(isRecording));
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        PushStage.this.post(()->ToastUtil.showToast(PushStage.this.getContext(), getContext().getString(R.string.ERR_CANNOT_RECORD)));
                    }
                });
                break;

            case R.id.mute_btn:
                mute = !mute;
                pusher.setMute(mute);
                view.setActivated(mute);
                break;
        }
    }

    /**
     * Passes the stored code unchanged, which is null when the push URL had no code= pair.
     */
    public void startRecorder(boolean start, ResponseResult response){
        if(start){
            liveService.startLiveRec(code, response);
        }else{
            liveService.stopLiveRec(code, response);
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Every batch from IM is appended to the on-screen message list.
        messageView.addMessage(list);
        return false;
    }

    @OnClick(R.id.sync_btn)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.sync_btn:
                // Broadcasts a windowShow system message for item resources on the activity stage.
                // The red background stays until stopPreview resets it.
                SyncAction action = new SyncAction(LiveAction.windowShow, ProgramConst.ResType.item, ProgramConst.StageType.Activity);
                ImManager.getInstance().getMessageManager().sendSystemMessage(action);
                view.setBackground(getResources().getDrawable(R.drawable.live_red_round_color_bg));
                break;
        }
    }

    @Override
    public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
        // A join adds a system welcome line with the user's nickname and reports the new member
        // count. A quit only reports the count. Other tip types are ignored.
        switch (timGroupTipsElem.getTipsType()) {
            case Join:
                TIMUserProfile userProfile = timGroupTipsElem.getOpUserInfo();
                LiveMessage message = new LiveMessage();
                message.setType(TIMConversationType.Group);
                message.setUserName(getContext().getString(R.string.name_system));
                message.setMsg("欢迎" + userProfile.getNickName() + "进入演播厅");
                messageView.addMessage(message);
                listener.onUserNumChange(timGroupTipsElem.getMemberNum());
                break;

            case Quit:
                listener.onUserNumChange(timGroupTipsElem.getMemberNum());
                break;
        }
    }

    public void setPushListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        // Only event 1002 is handled. The layout change is posted to the UI thread, while
        // listener.onPushStart runs on the thread that delivered the event.
        if (event == 1002) {
            this.post(() -> onAfterPushStart());
            listener.onPushStart();
        }
    }

    private void startTimer(){
    }

    /**
     * Once the stream is up, the open button is replaced by quit and record, and notifyCustomer
     * broadcasts the liveStart message.
     */
    private void onAfterPushStart() {
        openLiveBtn.setVisibility(View.GONE);
        quitBtn.setVisibility(View.VISIBLE);
        recordBtn.setVisibility(View.VISIBLE);
        startTimer();
        notifyCustomer();
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }
}
