/*
 * Builds thumbnails of a video by decoding one frame from each three-second range and handing
 * every range to a listener. decoder() opens the video track through TrackDecoder and configures a
 * MediaCodec with no output surface. It then walks the duration in ranges and calls decode() for
 * each one. decode() seeks, feeds samples until the first output image appears, and turns it into
 * a rotated Bitmap through imageToBitmap(). The tracker field is shared by all three methods, and
 * everything runs on the caller's thread. Set the listener before calling decoder().
 */
package com.lorvono.xdzl.media.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.bean.QlTimelineRange;
import com.lorvono.xdzl.media.bean.TrackDecoder;
import com.lorvono.xdzl.media.listeners.QlMediaTimelineDecoderListener;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class TimelineDecoder {

    private static final String TAG = TimelineDecoder.class.getName();

    /**
     * Replaced on each decoder() call and read by decode() for the codec and extractor, and by
     * imageToBitmap() for the rotation.
     */
    private TrackDecoder tracker;

    /**
     * May be null. When set, it receives every range after its decode attempt, including ranges
     * whose frame stayed null because decode() threw.
     */
    private QlMediaTimelineDecoderListener listener;

    /**
     * Runs the whole thumbnail pass synchronously and releases the tracker at the end, so the
     * codec cannot be reused after this returns.
     */
    public void decoder(QlMediaSource source) {
        // 视频解码器配置
        tracker = new TrackDecoder(source.getPath());
        tracker.selectVideoTrack();
        try {
            MediaFormat mediaFormat = tracker.getMediaFormat();
            // The flexible YUV format lets getOutputImage return an Image with separate Y, U and V
            // planes, which imageToBitmap reads.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            MediaCodec mediaDecoder = MediaCodec.createDecoderByType(tracker.getMime());
            // A null surface keeps decoded frames in the codec's own buffers, which is what lets
            // decode() read them with getOutputImage().
            mediaDecoder.configure(mediaFormat, null, null, 0);

            tracker.setMediaDecoder(mediaDecoder);
        } catch (Exception ex) {
            Log.e(TAG, "create decoder error", ex);
            // If the codec cannot be created or configured, no ranges are built and the listener
            // is never called.
            return;
        }
        tracker.start(null);

        long interval = 3L;
        long duration = source.getDuration();
        // duration is in microseconds and second is in seconds. For 10,000,000 µs this gives
        // second = 0, 3, 6, 9, so the range starts are 0, 3000, 6000 and 9000 ms, each 3000 ms long.
        for (long second = 0; second * 1000 * 1000 < duration; second += interval) {
            // one frame every three seconds
            QlTimelineRange range = new QlTimelineRange(source, second * 1000, interval * 1000);
            try {
                decode(range);
            } catch (Exception ex) {
                Log.e(TAG, "decode error,start:" + range.getStart() + ",duration:" + range.getDuration(), ex);
            }
            // Called even when decode() failed, so listeners must handle a range whose frame is
            // still null.
            if (listener != null) {
                listener.load(range);
            }
        }

        release();
    }

    /**
     * Fills range's frame with the first decoded picture at or after the nearest sync point before
     * the range start. Both dequeue timeouts are 0, so the loop polls without blocking until a
     * frame or end of stream arrives.
     */
    private void decode(QlTimelineRange range) throws Exception {
        MediaCodec mediaCodec = tracker.getMediaDecoder();
        MediaExtractor mediaExtractor = tracker.getMediaExtractor();

        // Range start is in milliseconds and seekTo takes microseconds, so 3000 ms becomes
        // 3,000,000 µs. CLOSEST_SYNC lands on a key frame, which may be earlier than the start.
        mediaExtractor.seekTo(range.getStart() * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        boolean finish = false;
        boolean eof = false;
        while (!finish) {
            if (!eof) {
                int index = mediaCodec.dequeueInputBuffer(0);
                if (index >= 0) {
                    ByteBuffer buffer = mediaCodec.getInputBuffer(index);
                    buffer.clear();
                    int sampleSize = mediaExtractor.readSampleData(buffer, 0);
                    // readSampleData returns a negative size once the track is exhausted; that
                    // case queues an empty buffer flagged as end of stream and stops further
                    // input.
                    if (sampleSize > 0) {
                        mediaCodec.queueInputBuffer(index, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
                        mediaExtractor.advance();
                    } else {
                        mediaCodec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        eof = true;
                    }
                }
            }

            // Checked before the next dequeue, so the loop makes one more pass after the frame is
            // stored and then exits.
            if (range.getFrame() != null) {
                finish = true;
            }
            int index = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
            if (index >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.v(TAG, "output buffer stream end");
                    finish = true;
                } else {
                    // the frame is already taken; the buffer is returned by flush()
                    if (range.getFrame() != null) {
                        continue;
                    }
                    Image image = mediaCodec.getOutputImage(index);
                    Bitmap bitmap = imageToBitmap(image);

                    range.setFrame(bitmap);
                }
                mediaCodec.releaseOutputBuffer(index, false);
            }
        }

        // Discards pending input and output and returns the codec to a state where the next range
        // can seek and feed again, even after end of stream was queued.
        mediaCodec.flush();
    }

    /**
     * Converts a YUV 4:2:0 codec image into NV21, compresses that to JPEG at quality 80, decodes
     * the JPEG back to a Bitmap and rotates it by the track's rotation.
     */
    private Bitmap imageToBitmap(Image image) {
        Bitmap rotateBitmap;
        Bitmap previewBitmap;
        int width = image.getWidth();
        int height = image.getHeight();
        // Luma plus two chroma planes at half size, rounded up. For 1920x1080 this is 2,073,600 +
        // 2 × 960 × 540 = 3,110,400 bytes; for 5x3 it is 15 + 2 × 3 × 2 = 27.
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int pos = 0;
        // The planes may have row padding (row stride) and interleaved chroma (pixel stride), so
        // each sample is read at its own place: the luma rows first, then V and U in turns, as
        // NV21 stores them.
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer0 = planes[0].getBuffer();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                nv21[pos++] = buffer0.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        ByteBuffer buffer1 = planes[1].getBuffer();
        ByteBuffer buffer2 = planes[2].getBuffer();
        for (int row = 0; row < (height + 1) / 2; row++) {
            for (int col = 0; col < (width + 1) / 2; col++) {
                // In a YUV_420_888 image, plane 2 is V and plane 1 is U; NV21 wants V before U in
                // each pair.
                nv21[pos++] = buffer2.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                nv21[pos++] = buffer1.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 80, baos);
        previewBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());

        if (tracker.getInfo().rotation != 0) {
            // 旋转图片
            Matrix matrix = new Matrix();
            // A rotation of 90 swaps the output size, so a 1920x1080 frame becomes a 1080x1920
            // bitmap.
            matrix.preRotate(tracker.getInfo().rotation);
            rotateBitmap = Bitmap.createBitmap(previewBitmap, 0, 0,
                    previewBitmap.getWidth(), previewBitmap.getHeight(), matrix, true);
        } else {
            rotateBitmap = previewBitmap;
        }

        // Closing hands the image back to the codec; it is done only after all plane data has been
        // copied into nv21.
        image.close();
        try {
            baos.close();
        } catch (Exception ex) {
            Log.d(TAG, "output stream close error", ex);
        }

        return rotateBitmap;
    }

    private void release() {
        if (tracker != null) {
            tracker.release();
        }
    }

    public void setListener(QlMediaTimelineDecoderListener listener) {
        this.listener = listener;
    }
}
