/*
 * Reads the RGBA pixels of the currently bound framebuffer into a Bitmap the size of the video
 * track. The constructor sizes a single CPU buffer and, when asked, also allocates two pixel-pack
 * buffers. produceBitmap() fills the CPU buffer with glReadPixels and copies it into a new
 * ARGB_8888 bitmap. All GL calls need a current GL context on the calling thread, from
 * construction through release().
 */
package com.lorvono.xdzl.media.drawer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.util.Log;

import com.lorvono.xdzl.media.bean.VideoTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FBOPixelsProducer {

    private static final String TAG = FBOPixelsProducer.class.getName();

    private ByteBuffer pixelBuf;
    private VideoTrack info;
    private boolean usePbo;
    private static int PBO_COUNT = 2;
    private int[] pboIds;

    public FBOPixelsProducer(VideoTrack info, boolean usePbo) {
        this.info = info;
        this.usePbo = usePbo;

        init();
    }

    private void init() {
        // Four bytes per RGBA pixel, so a 1280x720 track needs 3,686,400 bytes, both for pixelBuf
        // and for each pack buffer.
        int size = info.width * info.height * 4;
        pboIds = new int[PBO_COUNT];
        pixelBuf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        if (!usePbo) {
            return;
        }

        GLES30.glGenBuffers(pboIds.length, pboIds, 0);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[0]);
        // 设置 PBO 要锁定的数据大小
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, size, null, GLES30.GL_STATIC_READ);

        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[1]);
        // 设置 PBO 要锁定的数据大小
        GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, size, null, GLES30.GL_STATIC_READ);

        // Unbinding matters because while a pack buffer is bound, glReadPixels writes into that
        // buffer instead of pixelBuf.
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    public Bitmap produceBitmap() {
        return fboReadPixels();
    }

    private Bitmap fboReadPixels() {
        Log.d(TAG, "video codec end");
        // Rewinding before the read starts the write at offset 0; the second rewind lets
        // copyPixelsFromBuffer read from the start too, since it reads from the buffer's position.
        pixelBuf.rewind();
        // 直接从 FrameBuffer 拷贝像素到内存中
        GLES20.glReadPixels(0, 0, info.width, info.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuf);

        Bitmap bitmap = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
        pixelBuf.rewind();
        bitmap.copyPixelsFromBuffer(pixelBuf);

        return bitmap;
    }

    public void release() {
        // Pack buffers exist only when usePbo was set, so they are deleted only in that case.
        if (usePbo) {
            GLES30.glDeleteBuffers(pboIds.length, pboIds, 0);
        }
    }


}
