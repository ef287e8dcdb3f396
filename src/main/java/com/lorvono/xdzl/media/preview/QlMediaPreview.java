package com.lorvono.xdzl.media.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import com.lorvono.xdzl.media.bean.QlMediaPlayer;
import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.bean.QlTimeRange;
import com.lorvono.xdzl.media.bean.TrackDecoder;
import com.lorvono.xdzl.media.bean.VideoTrack;
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.constants.MediaConstants;
import com.lorvono.xdzl.media.drawer.VideoDrawer;
import com.lorvono.xdzl.media.listeners.QlMediaPreviewStatusListener;
import com.lorvono.xdzl.media.listeners.QlMediaPreviewProcessListener;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the sources one after another on a GL view. Each source has its own QlMediaPlayer,
 * which renders into the SurfaceTexture of a VideoDrawer; the drawer turns the frame by the
 * track rotation, fits it into the view and draws it through the chosen filter. Positions and
 * durations are milliseconds on the joined timeline of all sources.
 * The players are made once the GL surface exists, so calls made before that (play, pause,
 * seekTo) do nothing and isPrepare() is false.
 */
public class QlMediaPreview extends GLSurfaceView implements GLSurfaceView.Renderer {

    private final VideoDrawer drawer;
    private final List<QlMediaSource> sources = new ArrayList<>();
    private final List<QlTimeRange> ranges = new ArrayList<>();
    private final List<VideoTrack> tracks = new ArrayList<>();
    private final List<QlMediaPlayer> players = new ArrayList<>();
    /**
     * Where each source starts on the joined timeline.
     */
    private final List<Long> offsets = new ArrayList<>();
    private Surface surface;
    private long duration;
    private volatile int current;
    private volatile boolean prepared;
    private volatile boolean ended;
    private boolean started;
    private volatile VideoTrack shownTrack;
    private volatile ImageFilterEnum filter;
    private volatile boolean glReady;
    private QlMediaPreviewProcessListener processListener;
    private QlMediaPreviewStatusListener statusListener;

    public QlMediaPreview(Context context) {
        this(context, null);
    }

    public QlMediaPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawer = new VideoDrawer(context, getResources());
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        drawer.onSurfaceCreated(gl, config);
        SurfaceTexture texture = drawer.getSurfaceTexture();
        texture.setOnFrameAvailableListener(t -> requestRender());
        Surface created = new Surface(texture);
        post(() -> {
            if (surface != null) {
                return;
            }
            surface = created;
            if (started) {
                preparePlayers();
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        drawer.onSurfaceChanged(gl, width, height);
        VideoTrack track = shownTrack;
        if (track != null) {
            drawer.onVideoChanged(track);
        }
        // The filter is (re)made here, where the drawer knows the view size.
        glReady = true;
        if (filter != null) {
            drawer.switchFilter(filter);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        drawer.onDrawFrame(gl);
    }

    public void setVideoPath(List<String> paths) {
        for (String path : paths) {
            sources.add(new QlMediaSource(path));
        }
    }

    public void setProcessListener(QlMediaPreviewProcessListener processListener) {
        this.processListener = processListener;
    }

    public void setStatusListener(QlMediaPreviewStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Starts playing from the first source as soon as the surface exists.
     */
    public void start() {
        started = true;
        if (surface != null) {
            preparePlayers();
        }
    }

    private void preparePlayers() {
        long offset = 0;
        for (int i = 0; i < sources.size(); i++) {
            QlMediaSource source = sources.get(i);
            TrackDecoder decoder = new TrackDecoder(source.getPath());
            decoder.selectVideoTrack();
            tracks.add(decoder.getInfo());
            decoder.release();
            QlTimeRange range = source.getTimeRange();

            final int index = i;
            QlMediaPlayer player = new QlMediaPlayer(surface, 0, null);
            player.setListener((position, total, percent) -> onProcess(index, position));
            player.setListener((int status) -> onStatus(index, status));
            player.setOnCompletionListener(mp -> post(() -> next(index)));
            player.setDataSources(new QlTimeRange[]{range});

            ranges.add(range);
            offsets.add(offset);
            players.add(player);
            offset += range.getDuration();
        }
        duration = offset;
        if (players.isEmpty()) {
            return;
        }
        prepared = true;
        show(0);
        players.get(0).play();
    }

    private void onProcess(int index, long position) {
        if (processListener == null || index != current) {
            return;
        }
        long time = offsets.get(index) + position - ranges.get(index).getStart();
        processListener.process(time, duration, time * 1.0 / duration);
    }

    /**
     * A player pauses itself when it reaches the end of its range; that is the turn of the next
     * source, not a pause for the listener.
     */
    private void onStatus(int index, int status) {
        if (!prepared) {
            return;
        }
        if (status == MediaConstants.PlayerStatus.PAUSE.value() && index == current) {
            QlTimeRange range = ranges.get(index);
            if (players.get(index).getCurrentPosition() >= range.getStart() + range.getDuration()) {
                post(() -> next(index));
                return;
            }
        }
        if (statusListener != null) {
            statusListener.statusChanged(status);
        }
    }

    /**
     * Source index has ended: the next one plays, or after the last one the preview reports a
     * pause and the next play() starts over.
     */
    private void next(int index) {
        if (index != current || ended || !prepared) {
            return;
        }
        if (index + 1 < players.size()) {
            show(index + 1);
            players.get(current).seekTo(ranges.get(current).getStart());
            players.get(current).play();
        } else {
            ended = true;
            if (statusListener != null) {
                statusListener.statusChanged(MediaConstants.PlayerStatus.PAUSE.value());
            }
        }
    }

    /**
     * Makes source index the one on screen: only one player may be connected to the surface.
     */
    private void show(int index) {
        if (index != current) {
            QlMediaPlayer old = players.get(current);
            if (old.isPlaying()) {
                old.pause();
            }
            old.setSurface(null);
            current = index;
        }
        players.get(index).setSurface(surface);
        VideoTrack track = tracks.get(index);
        shownTrack = track;
        if (track != null) {
            queueEvent(() -> drawer.onVideoChanged(track));
        }
    }

    public void play() {
        if (!prepared) {
            return;
        }
        if (ended) {
            ended = false;
            show(0);
            players.get(0).seekTo(ranges.get(0).getStart());
        }
        players.get(current).play();
    }

    public void pause() {
        if (isPlaying()) {
            players.get(current).pause();
        }
    }

    /**
     * Playing goes on from there if it was playing, also into another source.
     *
     * @param position milliseconds on the joined timeline
     */
    public void seekTo(int position) {
        if (!prepared) {
            return;
        }
        boolean playing = isPlaying();
        int index = players.size() - 1;
        for (int i = 0; i < players.size(); i++) {
            if (position < offsets.get(i) + ranges.get(i).getDuration()) {
                index = i;
                break;
            }
        }
        ended = false;
        show(index);
        players.get(index).seekTo(position - offsets.get(index) + ranges.get(index).getStart());
        if (playing && !players.get(index).isPlaying()) {
            players.get(index).play();
        }
    }

    public void switchFilter(ImageFilterEnum filter) {
        this.filter = filter;
        if (glReady) {
            queueEvent(() -> drawer.switchFilter(filter));
            requestRender();
        }
    }

    public boolean isPrepare() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && players.get(current).isPlaying();
    }

    /**
     * Total length of all sources in milliseconds; 0 until the players are made.
     */
    public long getVideoDuration() {
        return duration;
    }

    public void release() {
        prepared = false;
        for (QlMediaPlayer player : players) {
            player.remove();
        }
        players.clear();
        if (surface != null) {
            surface.release();
        }
    }
}
