package com.lorvono.xdzl.media.codec;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.Surface;

import com.lorvono.xdzl.media.bean.VideoTrack;
import com.lorvono.xdzl.media.filter.BaseImageFilter;
import com.lorvono.xdzl.media.filter.BeautyFilter;
import com.lorvono.xdzl.media.filter.RotationOESFilter;
import com.lorvono.xdzl.media.utils.EasyGlUtils;
import com.lorvono.xdzl.media.utils.MatrixUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The decoder's output surface during export. Decoded frames land on an OES texture; drawImage
 * draws the latest one into the current EGL surface (the encoder's input, made current by EglEnv
 * on this thread), upright and turned by the track rotation, through the added filters if any.
 * The output size is the track size, swapped for 90 and 270 degrees as the encoder's is.
 */
public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {

    private static final long FRAME_TIMEOUT_MS = 2500;

    private final int width;
    private final int height;
    private final int[] oesTexture = new int[1];
    private final int[] frames = new int[2];
    private final int[] textures = new int[2];
    private final List<BaseImageFilter> filters = new ArrayList<>();
    private final Object frameLock = new Object();
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private RotationOESFilter oesFilter;
    private BaseImageFilter beautyFilter;
    private boolean frameAvailable;
    private boolean released;

    public OutputSurface(VideoTrack track) {
        boolean turned = track.rotation == 90 || track.rotation == 270;
        width = turned ? track.height : track.width;
        height = turned ? track.width : track.height;

        GLES20.glGenTextures(1, oesTexture, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // This thread has no Looper, so frame callbacks arrive on the main thread.
        surfaceTexture = new SurfaceTexture(oesTexture[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);

        oesFilter = new RotationOESFilter(null);
        oesFilter.create();
        oesFilter.setTextureId(oesTexture[0]);
        // The first pass is flipped so the picture top is at the top of the window (and at the
        // top of a texture, which the colour filters keep).
        float[] matrix = MatrixUtils.getOriginalMatrix();
        MatrixUtils.flip(matrix, false, true);
        oesFilter.setMatrix(matrix);
        oesFilter.setRotation(track.rotation);
    }

    /**
     * Adds a skin-smoothing pass ahead of the other filters, or removes it.
     */
    public void setBeauty(boolean beauty) {
        if (beauty && beautyFilter == null) {
            beautyFilter = new BeautyFilter();
            initFilter(beautyFilter);
            filters.add(0, beautyFilter);
        } else if (!beauty && beautyFilter != null) {
            filters.remove(beautyFilter);
            beautyFilter = null;
        }
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * The filter is initialised here, so this must run on the thread that holds the context.
     */
    public void addGpuFilter(BaseImageFilter filter) {
        initFilter(filter);
        filters.add(filter);
    }

    private void initFilter(BaseImageFilter filter) {
        filter.init();
        filter.onDisplaySizeChanged(width, height);
        filter.onInputSizeChanged(width, height);
    }

    /**
     * Waits for the frame released to this surface and latches it into the texture.
     */
    public void awaitNewImage() {
        synchronized (frameLock) {
            long deadline = SystemClock.uptimeMillis() + FRAME_TIMEOUT_MS;
            while (!frameAvailable) {
                long wait = deadline - SystemClock.uptimeMillis();
                if (wait <= 0) {
                    throw new RuntimeException("frame wait timed out");
                }
                try {
                    frameLock.wait(wait);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            frameAvailable = false;
        }
        surfaceTexture.updateTexImage();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Without filters the frame goes straight to the window surface; with filters it goes into a
     * texture first and every filter draws into the other of two textures, the last one into the
     * window surface.
     */
    public void drawImage() {
        GLES20.glViewport(0, 0, width, height);
        if (filters.isEmpty()) {
            oesFilter.draw();
            return;
        }
        if (frames[0] == 0) {
            GLES20.glGenFramebuffers(2, frames, 0);
            EasyGlUtils.genTexturesWithParameter(2, textures, 0, GLES20.GL_RGBA, width, height);
        }
        int input = 0;
        EasyGlUtils.bindFrameTexture(frames[input], textures[input]);
        oesFilter.draw();
        for (int i = 0; i < filters.size(); i++) {
            if (i == filters.size() - 1) {
                EasyGlUtils.unBindFrameBuffer();
            } else {
                EasyGlUtils.bindFrameTexture(frames[1 - input], textures[1 - input]);
            }
            filters.get(i).onDrawFrame(textures[input]);
            input = 1 - input;
        }
    }

    /**
     * Releases the decoder surface. The GL objects go with the context when EglEnv is released.
     * Later calls do nothing.
     */
    public synchronized void release() {
        if (released) {
            return;
        }
        released = true;
        surface.release();
        surfaceTexture.release();
    }
}
