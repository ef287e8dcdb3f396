/*
 * Renders decoded video frames from a SurfaceTexture through a chain of GL filters to the
 * GLSurfaceView. Each frame goes through up to five passes. The rotation filter draws the external
 * OES texture into the offscreen texture, and the process filter draws that. An optional switch
 * filter then draws the process output back into the offscreen texture. The process filter runs
 * again, and the show filter draws its output to the screen. GLSurfaceView calls onSurfaceCreated,
 * then onSurfaceChanged, then onDrawFrame. onVideoChanged and switchFilter read the view size, so
 * they only get real sizes after onSurfaceChanged.
 */
package com.lorvono.xdzl.media.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.lorvono.xdzl.media.bean.VideoTrack;
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.filter.AFilter;
import com.lorvono.xdzl.media.filter.BaseImageFilter;
import com.lorvono.xdzl.media.filter.ImageFilterFactory;
import com.lorvono.xdzl.media.filter.NoFilter;
import com.lorvono.xdzl.media.filter.ProcessFilter;
import com.lorvono.xdzl.media.filter.RotationOESFilter;
import com.lorvono.xdzl.media.listeners.QlMediaSwitchFilterListener;
import com.lorvono.xdzl.media.utils.EasyGlUtils;
import com.lorvono.xdzl.media.utils.MatrixUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoDrawer implements GLSurfaceView.Renderer {

    private BaseImageFilter switchFilter;
    private SurfaceTexture surfaceTexture;
    private RotationOESFilter mPreFilter;
    private AFilter mProcessFilter;
    private AFilter mShow;

    /**
     * Filled by onVideoChanged and used by the rotation filter to fit the video into the view.
     */
    private float[] showMatrix = new float[16];
    private float[] flipMatrix;

    private int viewWidth;
    private int viewHeight;
    private int rotation;
    /**
     * One framebuffer and its color texture, recreated at view size. Both the rotation pass and
     * the switch pass draw into them.
     */
    private int[] fFrame = new int[1];
    private int[] fTexture = new int[1];

    private QlMediaSwitchFilterListener switchFilterListener;

    /**
     * Only builds the filter objects; their GL resources are made in onSurfaceCreated, once a
     * context exists.
     */
    public VideoDrawer(Context context, Resources res) {
        mPreFilter = new RotationOESFilter(res);
        mShow = new NoFilter(res);
        mProcessFilter = new ProcessFilter(res);

        flipMatrix = MatrixUtils.getOriginalMatrix();
        MatrixUtils.flip(flipMatrix, false, true);
        mShow.setMatrix(flipMatrix);
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // 创建 OES 纹理
        int[] oesTextures = new int[1];
        GLES20.glGenTextures(1, oesTextures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The video decoder writes frames into this SurfaceTexture, which updates the OES texture
        // when onDrawFrame calls updateTexImage().
        surfaceTexture = new SurfaceTexture(oesTextures[0]);

        mPreFilter.create();
        mPreFilter.setTextureId(oesTextures[0]);

        mProcessFilter.create();

        mShow.create();
    }

    public void onVideoChanged(VideoTrack videoTrack) {
        setRotation(videoTrack.rotation);
        // At 90 or 270 degrees, width and height are swapped before fitting, so a 1920x1080 track
        // is fitted as 1080x1920.
        if (videoTrack.rotation == 0 || videoTrack.rotation == 180) { //旋转90 270做对调处理
            MatrixUtils.getShowMatrix(showMatrix, videoTrack.width, videoTrack.height,
                    viewWidth, viewHeight);
        } else {
            MatrixUtils.getShowMatrix(showMatrix, videoTrack.height, videoTrack.width,
                    viewWidth, viewHeight);
        }
        mPreFilter.setMatrix(showMatrix);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;

        // Frees the previous target before making a new one at the new size. On the first call the
        // ids are 0, which GL ignores.
        GLES20.glDeleteFramebuffers(1, fFrame, 0);
        GLES20.glDeleteTextures(1, fTexture, 0);

        GLES20.glGenFramebuffers(1, fFrame, 0);
        EasyGlUtils.genTexturesWithParameter(1, fTexture, 0,
                GLES20.GL_RGBA, viewWidth, viewHeight);
        mProcessFilter.setSize(viewWidth, viewHeight);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // step1: 接收视频数据,执行视频数据纹理到OES纹理的draw;
        surfaceTexture.updateTexImage();
        EasyGlUtils.bindFrameTexture(fFrame[0], fTexture[0]);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        mPreFilter.draw();
        EasyGlUtils.unBindFrameBuffer();

        mProcessFilter.setTextureId(fTexture[0]);
        mProcessFilter.draw();

        // The switch filter reads the first process output and writes back into fTexture, so the
        // second process pass picks up the filtered image. Without a switch filter the second pass
        // redraws the same texture.
        if (switchFilter != null) {
            EasyGlUtils.bindFrameTexture(fFrame[0], fTexture[0]);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            switchFilter.onDrawFrame(mProcessFilter.getOutputTexture());
            EasyGlUtils.unBindFrameBuffer();
        }

        mProcessFilter.setTextureId(fTexture[0]);
        mProcessFilter.draw();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // Only the show filter carries the flipped matrix from the constructor, and it draws to
        // the default framebuffer, which is the screen.
        mShow.setTextureId(mProcessFilter.getOutputTexture());
        mShow.draw();

        if (switchFilterListener != null) {
            switchFilterListener.onDrawFinish();
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * 设置旋转角度
     * @param rotation
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
        if (mPreFilter != null) {
            mPreFilter.setRotation(rotation);
        }
    }

    /**
     * Throws on the first pending GL error, so only that one error code appears in the message.
     */
    public void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * A null type, or one the factory has no filter for, clears the filter, and frames then skip
     * the switch pass. A new filter is initialised and sized to the current view for both input
     * and display.
     */
    public void switchFilter(ImageFilterEnum filterType) {
        if (filterType != null) {
            BaseImageFilter filter = ImageFilterFactory.getFilter(filterType);

            if (filter != null) {
                this.switchFilter = filter;
                switchFilter.init();
                switchFilter.onDisplaySizeChanged(viewWidth, viewHeight);
                switchFilter.onInputSizeChanged(viewWidth, viewHeight);
                return;
            }
        }

        this.switchFilter = null;
    }

    public void setSwitchFilterListener(QlMediaSwitchFilterListener listener) {
        this.switchFilterListener = listener;
    }

}
