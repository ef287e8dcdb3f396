/*
 * Plays one video, taken from the url intent extra, in a VideoView with buttons to step back,
 * toggle playback and step forward. When the player is prepared it is scaled to fit, given default
 * playback parameters and registered with VideoControl, whose thumbnail callbacks add images to a
 * horizontal strip on the UI thread. loadVideo runs from pageLoaded, after initPage has set the
 * layout.
 */
package com.lorvono.xdzl.ui.activity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.activity.abstracts.DpBaseActivity;
import com.lorvono.xdzl.weight.control.VideoControl;

public class VideoEditorActivity extends DpBaseActivity {

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.play)
    ImageButton play;
    @BindView(R.id.forward)
    ImageButton forward;
    @BindView(R.id.imageBox)
    LinearLayout imageBox;
    @Override
    public void initPage(Bundle saveInstanceState) {
        setContentView(R.layout.video_editor);
    }

    private void loadVideo() {
        String url = getIntent().getStringExtra("url");
        videoView.setVideoPath(url);
        // Configuration waits for the prepared callback, which is where the MediaPlayer is handed
        // over.
        videoView.setOnPreparedListener((MediaPlayer mp) ->{
            mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mp.setPlaybackParams(new PlaybackParams());
            VideoControl control = VideoControl.register(this, url, videoView);
            control.onLoadImages((Bitmap bitmap) ->{
                // Bitmaps are added through runOnUiThread, since views may only be changed on the
                // main thread.
                runOnUiThread(()->{
                    addThumbnail(bitmap);
                });
            });
        });
        // start() is called right away; VideoView begins playback once preparation completes.
        videoView.start();
    }
    private void addThumbnail(Bitmap bitmap){
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // Each thumbnail is 200 px high with width scaled to keep the aspect ratio, e.g. 1920x1080
        // gives 200*1920/1080 = 355 px after integer division.
        image.setLayoutParams(new LinearLayout.LayoutParams(200*width/height, 200));
        imageBox.addView(image);
    }
    @Override
    public void pageLoaded() {
        loadVideo();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.back, R.id.play, R.id.forward})
    void mediaControl(View v){
        switch (v.getId()){
            case R.id.back: {
                videoView.seekTo(videoView.getCurrentPosition() - 5000); // 5 s back, as the platform's MediaController
                break;
            }
            case R.id.play: {
                // Toggles on the view's current playing state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                break;
            }
            case R.id.forward: {
                videoView.seekTo(videoView.getCurrentPosition() + 15000); // 15 s on, as the platform's MediaController
                break;
            }
        }
    }
}
