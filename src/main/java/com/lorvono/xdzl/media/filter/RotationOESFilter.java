package com.lorvono.xdzl.media.filter;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.Matrix;

import com.lorvono.xdzl.media.utils.MatrixUtils;

/**
 * Draws a decoder frame from a SurfaceTexture (an external OES texture) turned by the track's
 * rotation. The SurfaceTexture's own transform is not applied, so the frame is sampled as stored
 * (first row at t=0) and the rotation is done here: the quad is turned by the rotation before the
 * matrix given by setMatrix is applied.
 */
public class RotationOESFilter extends AFilter {

    private static final String OES_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vCoord;\n" +
            "uniform samplerExternalOES uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vCoord);\n" +
            "}";

    private final float[] rotationMatrix = MatrixUtils.getOriginalMatrix();
    private final float[] drawMatrix = new float[16];

    public RotationOESFilter(Resources res) {
        super(res);
    }

    /**
     * The clockwise display rotation of the video in degrees. In texture order (t=0 the top of
     * the picture, drawn at the bottom of the target) a clockwise turn of the picture is a
     * counter-clockwise turn of the quad.
     */
    public void setRotation(int rotation) {
        Matrix.setRotateM(rotationMatrix, 0, rotation, 0f, 0f, 1f);
    }

    @Override
    protected String getFragmentShader() {
        return OES_FRAGMENT;
    }

    @Override
    protected int getTextureTarget() {
        return GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    }

    @Override
    protected float[] getDrawMatrix() {
        Matrix.multiplyMM(drawMatrix, 0, matrix, 0, rotationMatrix, 0);
        return drawMatrix;
    }
}
