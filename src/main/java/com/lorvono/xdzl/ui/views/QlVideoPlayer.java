/*
 * Plays a video file onto its own surface by wrapping an Android MediaPlayer. setPath releases any
 * earlier player, builds a new one, reapplies the stored listener, sets the data source and
 * display, and starts async preparation. Callers learn of readiness, buffering and completion
 * through a VideoPlayerListener. Playback control goes through start, stop, seekTo and the
 * position getters. The surface callback keeps a playing player bound when the surface resizes and
 * stops it when the surface goes away.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class QlVideoPlayer extends SurfaceView {
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Stored so each new player created by createPlayer gets the same callbacks, whether
     * setListener was called before or after setPath.
     */
    private VideoPlayerListener listener;
    private String path;

    public QlVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public QlVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QlVideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.getHolder().setFormat(PixelFormat.RGBA_8888);
        // Keeps the screen awake while this surface is shown.
        this.getHolder().setKeepScreenOn(true);
        loadSurfaceListener();
    }

    private void loadSurfaceListener() {
        this.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                //surface 被创建时被调用
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // Acts only on a player that is currently playing: it goes on on the resized surface.
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.start();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops only a playing player; a paused or prepared one keeps its state, but it is
                // not given a new display here.
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
            }
        });
    }

    public void setPath(String path) {
        this.path = path;
        load();
    }


    /**
     * If path is blank, a fresh player still replaces the old one but stays idle with no data
     * source. An IOException is printed, and the new player stays in mediaPlayer.
     */
    private void load() {
        createPlayer();
        try {
            if (StringUtils.isNotBlank(path)) {
                mediaPlayer.setDataSource(this.path);
                mediaPlayer.setDisplay(this.getHolder());
                // Preparation is asynchronous, so the player is usable only after the listener's
                // onPrepared fires.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createPlayer() {
        release();
        mediaPlayer = new MediaPlayer();
        initListener(this.listener);
    }

    public void release() {
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()) { // an idle or preparing player can't be stopped
                mediaPlayer.stop();
            }
            // Detaches the surface before release so the dead player no longer holds the display.
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

    }

    /**
     * Returns 0 when no player exists; with a player, the value comes straight from MediaPlayer.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Applies the listener to the current player at once and keeps it for players created later by
     * setPath.
     */
    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
        initListener(listener);
    }

    private void initListener(VideoPlayerListener listener) {
        if (this.mediaPlayer != null && listener != null){
            this.mediaPlayer.setOnPreparedListener(listener);
            this.mediaPlayer.setOnBufferingUpdateListener(listener);
            this.mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    /**
     * Combines the three MediaPlayer callbacks used here so one object can be registered for all
     * of them.
     */
    public static abstract class VideoPlayerListener implements MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{
    }
}
