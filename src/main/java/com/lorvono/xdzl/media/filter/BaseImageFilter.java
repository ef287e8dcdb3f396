package com.lorvono.xdzl.media.filter;

import android.opengl.GLES20;

import com.lorvono.xdzl.media.utils.EasyGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A colour filter: draws a 2D texture through its fragment shader over the whole display size
 * into the bound framebuffer. The quad keeps texture order, so the picture keeps the way round it
 * has in the input. Subclasses give the body of the fragment shader, which reads vCoord and
 * uTexture. All methods run on the GL thread.
 */
public abstract class BaseImageFilter {

    private static final String VERTEX = "attribute vec4 aPosition;\n" +
            "attribute vec2 aCoord;\n" +
            "varying vec2 vCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vCoord = aCoord;\n" +
            "}";

    protected static final String FRAGMENT_HEAD = "precision mediump float;\n" +
            "varying vec2 vCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "const vec3 LUMINANCE = vec3(0.299, 0.587, 0.114);\n";

    private static final float[] POSITION = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] COORD = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String fragmentShader;
    private final FloatBuffer positionBuffer;
    private final FloatBuffer coordBuffer;
    protected int program;
    private int hPosition;
    private int hCoord;
    private int hTexture;
    protected int displayWidth;
    protected int displayHeight;
    protected int inputWidth;
    protected int inputHeight;

    protected BaseImageFilter(String fragmentShader) {
        this.fragmentShader = FRAGMENT_HEAD + fragmentShader;
        positionBuffer = ByteBuffer.allocateDirect(POSITION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBuffer.put(POSITION).position(0);
        coordBuffer = ByteBuffer.allocateDirect(COORD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        coordBuffer.put(COORD).position(0);
    }

    /**
     * Compiles the program; needs the GL context.
     */
    public void init() {
        program = EasyGlUtils.createProgram(VERTEX, fragmentShader);
        hPosition = GLES20.glGetAttribLocation(program, "aPosition");
        hCoord = GLES20.glGetAttribLocation(program, "aCoord");
        hTexture = GLES20.glGetUniformLocation(program, "uTexture");
    }

    /**
     * The size of the target the filter draws into.
     */
    public void onDisplaySizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    /**
     * The size of the texture the filter reads.
     */
    public void onInputSizeChanged(int width, int height) {
        inputWidth = width;
        inputHeight = height;
    }

    public void onDrawFrame(int textureId) {
        GLES20.glViewport(0, 0, displayWidth, displayHeight);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(hTexture, 0);
        GLES20.glEnableVertexAttribArray(hPosition);
        GLES20.glVertexAttribPointer(hPosition, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glEnableVertexAttribArray(hCoord);
        GLES20.glVertexAttribPointer(hCoord, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(hPosition);
        GLES20.glDisableVertexAttribArray(hCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Sets the subclass's own uniforms; the program is in use.
     */
    protected void onDrawArraysPre() {
    }
}
