package com.lorvono.xdzl.media.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.lorvono.xdzl.media.utils.EasyGlUtils;
import com.lorvono.xdzl.media.utils.MatrixUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws one texture on a full-viewport quad into whatever framebuffer is bound. The quad's
 * corners carry texture coordinates in GL order ((0,0) at the bottom-left vertex), so a pass into
 * a texture keeps the picture the way round it is in the input texture. The matrix moves the
 * vertices (scale, flip, rotation). create() and draw() must run on the GL thread.
 */
public abstract class AFilter {

    private static final float[] POSITION = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };
    private static final float[] COORD = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };

    protected static final String BASE_VERTEX = "uniform mat4 uMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aCoord;\n" +
            "varying vec2 vCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMatrix * aPosition;\n" +
            "    vCoord = aCoord;\n" +
            "}";

    private static final String BASE_FRAGMENT = "precision mediump float;\n" +
            "varying vec2 vCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vCoord);\n" +
            "}";

    protected float[] matrix = MatrixUtils.getOriginalMatrix();
    protected int width;
    protected int height;

    private final FloatBuffer positionBuffer;
    private final FloatBuffer coordBuffer;
    private int program;
    private int hPosition;
    private int hCoord;
    private int hMatrix;
    private int hTexture;
    private int textureId;

    /**
     * The shaders are kept in the code, so the resources are not read.
     */
    public AFilter(Resources res) {
        positionBuffer = toBuffer(POSITION);
        coordBuffer = toBuffer(COORD);
    }

    private static FloatBuffer toBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    public void create() {
        program = EasyGlUtils.createProgram(BASE_VERTEX, getFragmentShader());
        hPosition = GLES20.glGetAttribLocation(program, "aPosition");
        hCoord = GLES20.glGetAttribLocation(program, "aCoord");
        hMatrix = GLES20.glGetUniformLocation(program, "uMatrix");
        hTexture = GLES20.glGetUniformLocation(program, "uTexture");
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The texture this filter draws into; 0 here, because the base filter draws into the bound
     * target.
     */
    public int getOutputTexture() {
        return 0;
    }

    /**
     * Clears the target to black (the parts the quad does not cover stay black), then draws.
     */
    public void draw() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(hMatrix, 1, false, getDrawMatrix(), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(getTextureTarget(), textureId);
        GLES20.glUniform1i(hTexture, 0);
        GLES20.glEnableVertexAttribArray(hPosition);
        GLES20.glVertexAttribPointer(hPosition, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(hCoord);
        GLES20.glVertexAttribPointer(hCoord, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(hPosition);
        GLES20.glDisableVertexAttribArray(hCoord);
        GLES20.glBindTexture(getTextureTarget(), 0);
    }

    protected String getFragmentShader() {
        return BASE_FRAGMENT;
    }

    protected int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected float[] getDrawMatrix() {
        return matrix;
    }
}
