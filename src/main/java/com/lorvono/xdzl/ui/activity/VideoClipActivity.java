/*
 * Hosts a quick video-clip screen: it takes media paths from the launching intent, builds a
 * QlMediaEditor on them, and wires the filter strip, the duration picker and the timeline to that
 * editor. Playback progress flows from the editor's listener into the timeline position and the
 * mm:ss label, while status callbacks swap the play/pause icon. Scrubbing the timeline pauses and
 * seeks the editor, and letting go resumes playback. Saving exports through the editor, drives a
 * circular progress view, then broadcasts the exported path and closes the screen. pageLoaded
 * relies on the paths that initPage stores, so it must be called after it.
 */
package com.lorvono.xdzl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.broadcast.QlParamsBroadcast;
import com.lorvono.xdzl.media.bean.QlMediaEditor;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.exceptions.QlMediaDurationOverException;
import com.lorvono.xdzl.media.exceptions.QlMediaSourceNotExistsException;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;
import com.lorvono.xdzl.media.preview.QlMediaPreview;
import com.lorvono.xdzl.media.view.VideoClipFilterStyleView;
import com.lorvono.xdzl.media.view.VideoClipTimelineView;
import com.lorvono.xdzl.media.view.VideoClipTimerSelectView;
import com.lorvono.xdzl.ui.activity.abstracts.DpBaseActivity;
import com.lorvono.xdzl.ui.views.AbstractHorizontalRcView;
import com.lorvono.xdzl.ui.views.CircleProgressView;
import com.lorvono.xdzl.utils.DensityUtil;
import com.lorvono.xdzl.weight.listener.VideoClipTimelineScrollListener;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;

public class VideoClipActivity extends DpBaseActivity implements VideoClipTimelineScrollListener {

    private static final String TAG = VideoClipActivity.class.getName();

    @BindView(R.id.timers)
    VideoClipTimerSelectView timers;
    @BindView(R.id.styles)
    VideoClipFilterStyleView styles;
    @BindView(R.id.video_preview)
    QlMediaPreview preview;
    @BindView(R.id.time_show)
    TextView timeshow;
    @BindView(R.id.timeline_box)
    VideoClipTimelineView timelineView;

    @BindView(R.id.save)
    LinearLayout saveBtn;
    @BindView(R.id.save_btn_text)
    TextView saveBtnText;
    @BindView(R.id.progress)
    CircleProgressView progressView;
    @BindView(R.id.playOrPause)
    ImageView playOrPause;
    public static final String PATHS = "paths";

    /**
     * Total length used for the right half of the time label; -1 marks it as not yet known.
     * pageLoaded sets it from the editor, and the progress listener fills it in only while it is
     * still zero or negative.
     */
    private float duration = -1f;
    /**
     * Plain filesystem paths from the intent, or null when the intent carried none.
     */
    private String[] paths;
    /**
     * Filter last chosen in the styles strip, resolved from its name.
     */
    private ImageFilterEnum selectFilterStyle;
    /**
     * Created in pageLoaded and null until then, which is why the click and scroll handlers check
     * it.
     */
    private QlMediaEditor editor;

    @Override
    public void initPage(Bundle saveInstanceState) {
        setContentView(R.layout.video_clip);

        Intent intent = getIntent();
        if(intent != null){
            String[] paths = intent.getStringArrayExtra(PATHS);
            // An absent or empty array falls through to the error log and leaves this.paths null.
            if(!ArrayUtils.isEmpty(paths)){
                this.paths = Arrays.stream(paths).map(p-> p.replace("file://", "")).toArray(String[]::new);
                return;
            }
        }
        Log.e(TAG, "paths is null");
    }

    @Override
    public void pageLoaded() {
        editor = new QlMediaEditor();
        // The preview view is attached before sources are added, and a missing source file is only
        // printed, so setup carries on with whatever the editor accepted.
        try {
            editor.setPreview(preview);
            editor.addSourcesWithPaths(paths);
        } catch (QlMediaSourceNotExistsException e) {
            e.printStackTrace();
        }
        // Listeners and the timeline are set up before editor.preview() is called, so callbacks
        // raised once preview starts already reach the UI.
        syncPlayProcess(editor);
        syncPlayStatus(editor);
        loadFilterListener();
        loadVideoTimerListener();
        loadVideoTimelineListener();
        timelineView.loadItems(editor.getSources());
        editor.preview();
        // Read after preview(); if this is still not positive, the first progress callback
        // supplies the value instead.
        duration = editor.getDuration();
        // The picker's original length is the sum of source durations divided by 1000 with integer
        // division, e.g. clips of 4000 and 6500 give 10500 / 1000 = 10.
        timers.setOriginTimer((int) (editor.getSources().stream().mapToLong(QlMediaSource::getDuration).sum() / 1000));
    }

    public void loadVideoTimelineListener(){
        timelineView.setListener(this);
    }

    public void loadFilterListener(){
        // Called with the selected entry's name; the name is mapped to a filter enum and applied
        // to the editor at once.
        AbstractHorizontalRcView.IScrollListener<String> listener = data -> {
            selectFilterStyle = ImageFilterEnum.getByName(data);
            editor.switchFilter(selectFilterStyle);
        };
        styles.setIScrollListener(listener);
    }

    private void addFilters(){
    }

    private void loadVideoTimerListener(){
        AbstractHorizontalRcView.IScrollListener<Integer> listener = data -> {
            // seconds from the start; 0 (原视频) or more than a clip has keeps the whole clip
            for (QlMediaSource source : editor.getSources()) {
                try {
                    // data is scaled by 1,000,000 and capped at the source's origin duration, so 5
                    // with an origin of 8,000,000 clips to 0..5,000,000 while 12 clips to
                    // 0..8,000,000. A failing clip is logged and the remaining sources are still
                    // clipped.
                    source.clip(0, (int) Math.min(data * 1000000L, source.getOriginDuration()));
                } catch (QlMediaDurationOverException e) {
                    Log.e(TAG, "clip error", e);
                }
            }
        };
        timers.setIScrollListener(listener);
    }

    private void addMusic(){
        URL musicUrl = toGetMusic();
        addAudioTrack(musicUrl);
    }

    private URL toGetMusic() {
        return null;
    }

    private void addAudioTrack(URL remoteUrl){
    }

    private void deleteCurrItem(){
    }

    @OnClick(R.id.video_clip_back_btn)
    void back() {
        finish();
    }

    private void toMajorEditor() {
        startActivity(new Intent(this, VideoProfessionalClipActivity.class));
    }

    @OnClick({R.id.captions
            , R.id.video_editor
            , R.id.origin_voice
            , R.id.save
            , R.id.delete
            , R.id.playOrPause
    })
    void doOper(View v){
        // Shared handler for the toolbar buttons, dispatching on the clicked view's id; an id
        // without a case is ignored.
        switch (v.getId()){
            case R.id.captions:{
                loadCaptions();
                break;
            }
            case R.id.video_editor:{
                toMajorEditor();
                break;
            }
            case R.id.origin_voice:{
                setVoiceAmount(0);
                break;
            }
            case R.id.save:{
                export();
                break;
            }
            case R.id.playOrPause:{
                // A tap before pageLoaded has created the editor does nothing; otherwise it
                // toggles on the editor's own playing flag.
                if(editor != null) {
                    if (editor.isPlaying()) {
                        pause();
                    } else {
                        play();
                    }
                }
                break;
            }
            case R.id.delete:{
                deleteCurrItem();
                break;
            }
        }
    }

    private void setVoiceAmount(int percent){
    }

    private void loadCaptions(){
        URL remoteUrl = exportAudio();
        uploadAudio(remoteUrl);

    }
    private URL exportAudio(){
        return null;
    }
    private void uploadAudio(URL remoteUrl){
        Handler  handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }
    private void dealCaptions(HashMap message){
        Caption[] captions = parseCaptionsMessage(message);
        renderTextToVideoTrack(captions);

    }
    private Caption[] parseCaptionsMessage(HashMap message){
        return null;
    }
    private void renderTextToVideoTrack(Caption[] captions){
    }

    private void play(){
        // Guarded by isPlaying, so when the status listener calls this after playback has already
        // started it only updates the icon instead of starting again.
        if(editor != null && !editor.isPlaying()){
            editor.play();
        }
        // The icon change is posted to the view's handler because play() is also reached from
        // editor callbacks, which may not run on the main thread.
        playOrPause.getHandler().post(() ->{
            playOrPause.setImageResource(R.mipmap.pause);
        });

    }

    private void pause(){
        if(editor!= null && editor.isPlaying()){
            editor.pause();
        }
        playOrPause.getHandler().post(() ->{
            playOrPause.setImageResource(R.mipmap.play);
        });
    }
    // 动态同步视频播放进度
    private void syncPlayProcess(QlMediaEditor editor){
        // Each progress callback moves the timeline and the time label to the current position,
        // with time truncated to int for both.
        editor.setListener((time, duration, percent) ->{
            if(this.duration <= 0){
                this.duration = duration;
            }
            syncTimeline((int) time);
            syncTimeShow((int)time);

        });
    }

    // 同步视频播放状态
    private void syncPlayStatus(QlMediaEditor editor){
        // Status codes other than PLAY and PAUSE are ignored.
        editor.setListener((int status) ->{
            if(MediaConstants.PlayerStatus.PLAY.value() == status){
                play();
            } else if(MediaConstants.PlayerStatus.PAUSE.value() == status){
                pause();
            }
        });
    }
    private void syncTimeline(int currentProcess){
        // 时间轴同步
        timelineView.getHandler().post(() -> {
            // seekTo runs later on the timeline's handler, after the progress callback has
            // returned.
            timelineView.seekTo(currentProcess);
        });
    }
    private void syncTimeShow(int currentProcess){
        // 显示时间同步
        timeshow.getHandler().postDelayed(() ->{
            // Runs 30 ms after posting and reads this.duration at that moment, so a duration set
            // in the meantime is used; while duration is still -1, ceil gives -1 and the right
            // side shows 00:00.
            String currentShow = dealTimer(currentProcess);
            String durationShow = dealTimer((int)Math.ceil(duration));
            timeshow.setText(currentShow+"/"+durationShow);
        }, 30);
    }
    /**
     * Treats time as milliseconds and drops the remainder: 125000 gives 125 s, that is 2 minutes
     * and 5 seconds, shown as 02:05. Values of 100 minutes or more print unpadded, such as 100:00.
     */
    private String dealTimer(int time) {
        int seconds = time / 1000;
        int ss = seconds % 60;
        int minutes = (seconds - ss) / 60;
        String s = String.valueOf(ss);
        String m = String.valueOf(minutes);
        return (minutes < 10 ? "0" + m : m) + ":" + (ss < 10 ? "0" + s : s);
    }

    // 导出
    private void export(){
            // While exporting, the save button widens to 120 dp with a busy label and the circular
            // progress view becomes visible.
            editor.setListener(new QlMediaEncoderListener() {
                @Override
                public void onStart() {
                    saveBtnText.getHandler().post(()->{
                        ViewGroup.LayoutParams params = saveBtn.getLayoutParams();
                        params.width = DensityUtil.dip2px(saveBtn.getContext(), 120f);
                        saveBtn.setLayoutParams(params);
                        saveBtnText.setText("正在导出...");
                    });
                    progressView.post(()-> progressView.setVisibility(View.VISIBLE));
                }

                @Override
                public void onProcess(String name, int percent) {
                    // percent is forwarded unchanged to the progress view and logged with the
                    // stream name.
                    progressView.post(()-> progressView.setProgress(percent));
                    Log.d(TAG, name+" encoder procecing:"+percent+"%");
                }

                @Override
                public void onFinish() {
                    // Restores the button to 56 dp and hides the progress view before the result
                    // is sent.
                    progressView.post(()-> {
                        ViewGroup.LayoutParams params = saveBtn.getLayoutParams();
                        params.width = DensityUtil.dip2px(saveBtn.getContext(), 56f);
                        saveBtn.setLayoutParams(params);
                        progressView.setVisibility(View.INVISIBLE);
                    });
                    saveBtnText.getHandler().post(()->{
                        saveBtnText.setText("导出");
                    });
                    // The export path is sent as a one-element QlMediaObject array of type video
                    // under the extra medias, broadcast tagged media_return, and the screen then
                    // closes.
                    Intent intent = new Intent();
                    QlMediaObject media = new QlMediaObject();
                    media.setType("video");
                    media.setUrl(editor.getExportPath());
                    intent.putExtra("medias", new QlMediaObject[]{media});
                    QlParamsBroadcast.broadcast(getBaseContext(), "media_return", intent);
                    finish();
                }

                @Override
                public void onError(Exception e) {
                    // On failure the button and progress view go back to their idle state and a
                    // toast reports the error; the screen stays open for another attempt.
                    progressView.post(()-> {
                        ViewGroup.LayoutParams params = saveBtn.getLayoutParams();
                        params.width = DensityUtil.dip2px(saveBtn.getContext(), 56f);
                        saveBtn.setLayoutParams(params);
                        progressView.setVisibility(View.INVISIBLE);
                        saveBtnText.setText("导出");
                        ToastUtil.showToast(VideoClipActivity.this, "导出失败");
                    });
                }
            });
            // export() is handed the application context rather than the activity.
            editor.export(getApplicationContext());
    }

    private int getTimerOffset(){
        return timers.getScrollX();
    }

    @Override
    public void scrolling(long frombegin) {
        // Called while the timeline scrolls, with the position from the beginning. It does nothing
        // until the preview is initialised, pauses playback first, then seeks and refreshes the
        // label; any exception is logged so it does not escape into the timeline's scroll
        // handling.
        try {
            if(this.editor == null || !this.editor.isPreviewInited()){
                return;
            }
            if(this.editor.isPlaying()){
                pause();
            }
            Log.d(TAG, "当前时间："+frombegin);
            this.editor.seekTo((int) frombegin);
            syncTimeShow((int)frombegin);
        } catch (Exception e) {
            Log.e(TAG, "time line listener error", e);
        }

    }

    @Override
    public void idle(long frombegin) {
        // When scrolling stops, playback resumes from wherever the scrub left the editor;
        // frombegin is not used here.
        if(editor != null && editor.isPreviewInited()){
            play();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timeline is disposed even if the editor was never created; otherwise the editor is
        // released and the progress view and save button are reset to hidden and 56 dp.
        timelineView.dispose();
        if(editor != null){
            editor.release();
            progressView.post(()-> progressView.setVisibility(View.INVISIBLE));
            saveBtn.post(()-> {
                ViewGroup.LayoutParams params = saveBtn.getLayoutParams();
                params.width = DensityUtil.dip2px(saveBtn.getContext(), 56f);
                saveBtn.setLayoutParams(params);
            });
        }
    }
}
