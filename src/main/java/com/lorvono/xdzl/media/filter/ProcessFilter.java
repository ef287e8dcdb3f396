package com.lorvono.xdzl.media.filter;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.lorvono.xdzl.media.utils.EasyGlUtils;

/**
 * Copies its input into a texture of its own, sized by setSize, which getOutputTexture returns.
 * setSize must run on the GL thread, because it (re)creates the framebuffer and the texture.
 */
public class ProcessFilter extends AFilter {
    private final int[] frame = new int[1];
    private final int[] texture = new int[1];

    public ProcessFilter(Resources res) {
        super(res);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // ids of 0 are ignored by glDelete*, so the first call deletes nothing
        GLES20.glDeleteFramebuffers(1, frame, 0);
        GLES20.glDeleteTextures(1, texture, 0);
        GLES20.glGenFramebuffers(1, frame, 0);
        EasyGlUtils.genTexturesWithParameter(1, texture, 0, GLES20.GL_RGBA, width, height);
    }

    /**
     * Leaves the default framebuffer bound and the viewport at this filter's size.
     */
    @Override
    public void draw() {
        EasyGlUtils.bindFrameTexture(frame[0], texture[0]);
        GLES20.glViewport(0, 0, width, height);
        super.draw();
        EasyGlUtils.unBindFrameBuffer();
    }

    @Override
    public int getOutputTexture() {
        return texture[0];
    }
}
