/*
 * Previews one or more videos received in the "paths" extra, lets the user pick a filter from a
 * scrolling style list, and sends the result back by broadcast. pageLoaded builds a QlMediaEditor
 * on the preview view, registers progress and status callbacks, and starts playback. The timeline
 * callbacks pause and seek while the timeline scrolls, and resume playback when it goes idle.
 * Saving either returns the first source path untouched when no filter is chosen, or exports
 * through the editor. During an export, progress shows on the save button before the exported file
 * is returned.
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
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.exceptions.QlMediaSourceNotExistsException;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;
import com.lorvono.xdzl.media.preview.QlMediaPreview;
import com.lorvono.xdzl.media.view.VideoClipFilterStyleView;
import com.lorvono.xdzl.ui.activity.abstracts.DpBaseActivity;
import com.lorvono.xdzl.ui.views.AbstractHorizontalRcView;
import com.lorvono.xdzl.ui.views.CircleProgressView;
import com.lorvono.xdzl.utils.DensityUtil;
import com.lorvono.xdzl.weight.listener.VideoClipTimelineScrollListener;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;

public class SimpleVideoClipActivity extends DpBaseActivity implements VideoClipTimelineScrollListener {
    private static final String TAG = SimpleVideoClipActivity.class.getName();
    @BindView(R.id.styles)
    VideoClipFilterStyleView styles;

    @BindView(R.id.video_preview)
    QlMediaPreview preview;

    @BindView(R.id.playOrPause)
    ImageView playOrPause;

    @BindView(R.id.time_show)
    TextView timeshow;

    @BindView(R.id.save)
    LinearLayout saveBtn;

    @BindView(R.id.save_btn_text)
    TextView saveBtnText;

    @BindView(R.id.progress)
    CircleProgressView progressView;

    /**
     * Set by the style list callback. It stays null until the user picks a style, and export
     * treats null like NONE.
     */
    private ImageFilterEnum selectFilterStyle;

    public static final String PATHS = "paths";
    private String[] paths;

    /**
     * Total length, treated as milliseconds by dealTimer. It is -1 until pageLoaded or the first
     * progress callback fills it.
     */
    private float duration = -1;
    private QlMediaEditor editor ;

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.simple_video_clip);
        Intent intent = getIntent();
        if (null != intent) {
            String[] givenPaths = intent.getStringArrayExtra(PATHS);
            if (!ArrayUtils.isEmpty(givenPaths)) {
                paths = Arrays.stream(givenPaths).map(p -> p.replace("file://", "")).toArray(String[]::new);
                return;
            }
        }
        // Reached when the intent is missing or the extra is null or empty; paths then stays null.
        Log.e(TAG, "paths is null");
    }

    @Override
    public void pageLoaded() {
        editor = new QlMediaEditor();
        // A missing source is only printed; the steps below still run on whatever the editor
        // holds.
        try {
            editor.setPreview(preview);
            editor.addSourcesWithPaths(paths);
        } catch (QlMediaSourceNotExistsException e) {
            e.printStackTrace();
        }
        // Callbacks are registered before preview() so the first progress and status events
        // already update the time label and the button icon.
        syncPlayProcess(editor);
        syncPlayStatus(editor);
        loadFilterListener();
        //播放
        editor.preview();
        // Read after playback starts; the progress callback fills it only while it is still not
        // positive.
        duration = editor.getDuration();
    }

    public void loadFilterListener() {
        // Each selection maps the style name to a filter and applies it to the live preview at
        // once.
        AbstractHorizontalRcView.IScrollListener<String> iScrollListener = (name) -> {
            selectFilterStyle = ImageFilterEnum.getByName(name);
            editor.switchFilter(selectFilterStyle);
        };
        this.styles.setIScrollListener(iScrollListener);
    }

    private void addMusic() {
        toGetMusic();
    }


    private void addFilters() {

    }


    /**
     * Encoder callbacks reach the UI through View.post and handler posts, so view changes run on
     * the main thread. The save button widens to 120dp during export and returns to 56dp on finish
     * or error.
     */
    private void export() {
        QlMediaEncoderListener listener = new QlMediaEncoderListener() {

            @Override
            public void onStart() {
                saveBtnText.getHandler().post(() -> {
                    ViewGroup.LayoutParams layoutParams = saveBtn.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(saveBtn.getContext(), 120);
                    saveBtn.setLayoutParams(layoutParams);

                    saveBtnText.setText("正在导出...");
                });
                progressView.post(() -> progressView.setVisibility(View.VISIBLE));
            }

            @Override
            public void onProcess(String type, int percent) {
                progressView.post(() -> progressView.setProgress(percent));
                Log.d(TAG, type + " encoder procecing:" + percent + "%");
            }

            @Override
            public void onFinish() {
                progressView.post(() -> {
                    ViewGroup.LayoutParams layoutParams = saveBtn.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(saveBtn.getContext(), 56);
                    saveBtn.setLayoutParams(layoutParams);

                    progressView.setVisibility(View.INVISIBLE);
                });
                saveBtnText.getHandler().post(() -> {
                    saveBtnText.setText("导出");
                });
                // The path is broadcast before finish() so the receiver gets the exported file as
                // the screen closes.
                returnVideo(editor.getExportPath());
                finish();
            }

            @Override
            public void onError(Exception e) {
                progressView.post(() -> {
                    ViewGroup.LayoutParams layoutParams = saveBtn.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(saveBtn.getContext(), 56);
                    saveBtn.setLayoutParams(layoutParams);
                    progressView.setVisibility(View.INVISIBLE);
                    saveBtnText.setText("导出");
                    ToastUtil.showToast(SimpleVideoClipActivity.this, "导出失败");
                });
            }
        };
        editor.setListener(listener);
        // With no choice or the NONE filter, encoding is skipped and the first source path is
        // returned as is. With several sources, only the first is reported.
        if (null == selectFilterStyle || selectFilterStyle.name.equals(ImageFilterEnum.NONE.name)) {
            returnVideo(paths[0]);
            finish();
        } else {
            editor.export(getApplicationContext());
        }
    }

    /**
     * Wraps the path in a single "video" QlMediaObject under the "medias" extra, and sends it
     * through QlParamsBroadcast with the "media_return" key.
     */
    public void returnVideo(String path) {
        Intent intent = new Intent();
        QlMediaObject mediaObject = new QlMediaObject();
        mediaObject.setType("video");
        mediaObject.setUrl(path);
        intent.putExtra("medias", new QlMediaObject[]{
                mediaObject
        });
        QlParamsBroadcast.broadcast(getBaseContext(), "media_return", intent);
    }

    private void loadCaptions() {
        URL audio = exportAudio();
        uploadAudio(audio);
    }

    private void uploadAudio(URL audio) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    private void dealCaptions(HashMap data) {
        Caption[] captions = parseCaptionsMessage(data);
        renderTextToVideoTrack(captions);
    }

    /**
     * Starts the editor only if it is not already playing, but always sets the pause icon, so the
     * icon follows the requested state.
     */
    private void play() {
        if(null != editor  && !editor.isPlaying()){
            editor.play();
        }
        playOrPause.getHandler().post(()->{
            playOrPause.setImageResource(R.mipmap.pause);
        });
    }

    /**
     * Mirror of play: pauses only when playing and always shows the play icon.
     */
    private void pause() {
        if(null != editor && editor.isPlaying()){
            editor.pause();
        }
        playOrPause.getHandler().post(()->{
            playOrPause.setImageResource(R.mipmap.play);
        });
    }

    /**
     * Keeps the time label in step with playback, and replaces the -1 placeholder with the
     * editor's duration when needed.
     */
    private void syncPlayProcess(QlMediaEditor container) {
        container.setListener((currentPos, mediaDuration, percent) -> {
            if (duration <= 0) {
                duration = mediaDuration;
            }
            syncTimeShow((int) currentPos);
        });
    }

    /**
     * Maps player status values to play() or pause(), so the icon matches playback that started or
     * stopped without a button tap.
     */
    private void syncPlayStatus(QlMediaEditor container) {
        container.setListener(status -> {
            if(MediaConstants.PlayerStatus.PLAY.value() == status){
                play();
            }else if(MediaConstants.PlayerStatus.PAUSE.value() == status){
                pause();
            }
        });
    }

    private void syncTimeShow(int currentPos) {
        // Runs 30 ms later on the label's handler. The total is rounded up before formatting, so a
        // duration of 61200 shows as "01:01".
        timeshow.getHandler().postDelayed(() -> {
            timeshow.setText(dealTimer(currentPos) + "/" + dealTimer((int)Math.ceil(this.duration)));
        }, 30);
    }

    @OnClick(R.id.video_clip_back_btn)
    void back() {
        finish();
    }

    @OnClick({R.id.save, R.id.playOrPause, R.id.captions, R.id.origin_voice})
    void doOper(View view) {
        switch (view.getId()) {
            case R.id.save:
                export();
                break;
            // Toggles based on the editor's current state; taps before pageLoaded creates the
            // editor are ignored.
            case R.id.playOrPause:
            if (null != editor) {
                if(editor.isPlaying()){
                    pause();
                }else{
                    play();
                }
            }
            break;
            case R.id.captions:
                break;
            case R.id.origin_voice:
                setVoiceAmount(0);
                break;
            default:
                break;
        }
    }

    /**
     * Called while the timeline scrolls. It waits until the preview is initialised, pauses if
     * playing, seeks to the scrolled time and refreshes the label. Any exception is logged so a
     * failed seek does not end the screen.
     */
    @Override
    public void scrolling(long time) {
        try {
            if (null == this.editor || !editor.isPreviewInited()) {
                return ;
            }
            if(editor.isPlaying()){
                pause();
            }
            Log.d(TAG, "当前时间：" + time);
            editor.seekTo(((int)time));
            syncTimeShow((int) time);
        } catch (Exception e) {
            Log.e(TAG, "time line listener error", e);
        }
    }

    /**
     * Resumes playback once scrolling stops, under the same initialised-preview check.
     */
    @Override
    public void idle(long time) {
        if (null != editor && editor.isPreviewInited()) {
            play();
        }
    }

    private void setVoiceAmount(int percent) {

    }

    /**
     * Formats milliseconds as zero-padded mm:ss, with minutes not wrapped at 60. For 75000: 75 s
     * gives sec "15" and min "1", so the result is "01:15". 3723000 gives "62:03".
     */
    private String dealTimer(int currentPos) {
        currentPos /= 1000;
        String sec = String.valueOf(currentPos % 60);
        String min = String.valueOf((currentPos - currentPos % 60) / 60);
        sec = currentPos % 60 < 10 ? ("0" + sec) : (sec);
        min = (currentPos - currentPos % 60) / 60 < 10 ? ("0" + min) : (min);
        return min + ":" + sec;
    }

    private URL toGetMusic() {
        return null;
    }

    private URL exportAudio() {
        return null;
    }

    private Caption[] parseCaptionsMessage(HashMap data) {
        return null;
    }

    private void renderTextToVideoTrack(Caption[] caption) {

    }

    /**
     * Releases the editor and restores the progress ring and save button width that a running
     * export leaves changed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != editor) {
            editor.release();
            progressView.post(() -> {
                progressView.setVisibility(View.INVISIBLE);
            });
            saveBtn.post(() -> {
                ViewGroup.LayoutParams layoutParams = saveBtn.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(saveBtn.getContext(), 56);
                saveBtn.setLayoutParams(layoutParams);
            });
        }
    }
}
