/*
 * Plays the audio track of each path. It decodes through the MediaCodec set up by AbstractDecoder
 * and writes 16-bit PCM into an AudioTrack, holding each buffer until its presentation time. A new
 * AudioTrack is made for each path and released when that path's loop ends.
 */
package com.lorvono.xdzl.media.decode;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.lorvono.xdzl.media.bean.TrackDecoder;

import java.nio.ByteBuffer;

public class AudioDecoder extends AbstractDecoder {

    /**
     * Keeps the given array itself. No surface is set, so _startDecoder configures the codec
     * without one.
     */
    public AudioDecoder(String[] paths) {
        this.paths = paths;
    }

    @Override
    public void selectTrack(TrackDecoder trackDecoder) {
        trackDecoder.selectAudioTrack();
    }

    @Override
    public void decode(TrackDecoder trackDecoder) {
        if(trackDecoder == null) return;

        MediaFormat mediaTrack = trackDecoder.getMediaFormat();
        // 获取声道数，单声道是1，立体声是2
        int channelCount = mediaTrack.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // 获取采样率，就是AudioTrack里面的frameRate
        int frameRate = mediaTrack.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        // 配置AudioTrack， 这个对象用于播放PCM流
        // 第一个参数是流类型，一般就是STREAM_MUSIC
        // 第二个参数是采样率，一般是44100
        // 第三个参数是声道的配置，根据声道数选择单声道或立体声
        // 第四个是采样位深，这里是16位
        // 第五个参数是流的类型，这里选择 MODE_STREAM 应对连续的流
        int minBufSize = AudioTrack.getMinBufferSize(frameRate,
                (channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO),
                AudioFormat.ENCODING_PCM_16BIT);
        // 从这个format获取此流的最大块大小，会影响编解码器和输出之间的延迟
        int maxInputSize = mediaTrack.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        // getMinBufferSize returns a negative error code for settings it cannot use; the track's
        // max input size is used in that case.
        int maxBufSize = minBufSize > 0 ? minBufSize * 4 : maxInputSize;
        // 大小尽可能的为 bytePerSample 的倍数
        int bytesPerSample = channelCount * 2;
        // Rounds down to whole frames. Stereo gives 4 bytes per frame, so 8193 becomes 8192; mono
        // gives 2.
        maxBufSize = (maxBufSize / bytesPerSample) * bytesPerSample;
        AudioTrack audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                frameRate,
                channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                maxBufSize,
                AudioTrack.MODE_STREAM);
        audioTrack.play();

        MediaCodec mediaDecoder = trackDecoder.getMediaDecoder();
        int index;

        // 创建上一个 buffer 拷贝的数据
        byte[] outData;
        // 是否已经读取完所有的音频数据
        boolean assetStop = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Paced from the extractor's first sample, which a seek may have moved past 0.
        long startWhen = System.currentTimeMillis() - trackDecoder.getMediaExtractor().getSampleTime() / 1000;
        // The loop ends on interrupt, on stop, or when a buffer carries the end-of-stream flag.
        // While paused it keeps cycling without decoding.
        while (!Thread.interrupted()) {
            if (!isPlaying)
                break;
            if (isPause) {
                continue;
            }
            // 读取一帧数据，并送入buffer
            if (!assetStop) {
                // Once end of stream has been queued, no more input is fed, but output is still
                // drained.
                assetStop = decodeMediaData(trackDecoder);
            }
            index = mediaDecoder.dequeueOutputBuffer(info, TIMEOUT_US);
            switch (index) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Log.d(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    // 暂无可用的输出
                    Log.d(TAG, "INFO_TRY_AGAIN_LATER");
                    break;
                default:
                    // Output is copied out and played by the AudioTrack, so the buffer is later
                    // released without rendering.
                    ByteBuffer outputBuffer = mediaDecoder.getOutputBuffer(index);
                    // 以视频开始到现在时间，来进行音频时间更新
                    decodeDelay(info, startWhen);
                    if (info.size > 0) {
                        // A new array for each buffer, sized to the bytes this buffer holds.
                        outData = new byte[info.size];
                        outputBuffer.position(0);
                        outputBuffer.get(outData, 0, info.size);
                        outputBuffer.clear();
                        // 播放解码后的PCM数据
                        audioTrack.write(outData, 0, info.size);
                    }
                    // buffer处理完成
                    mediaDecoder.releaseOutputBuffer(index, false);
                    break;
            }
            // 所有帧都结束了
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.d(TAG, "BUFFER_FLAG_END_OF_STREAM");
                break;
            }
            if(isEnd){
                Log.d(TAG,"slice decode end,index:"+getCurrentSliceIndex());
            }
        }
        // Reached on every exit from the loop, so this path's AudioTrack is stopped and released
        // before control goes back to the next path.
        audioTrack.stop();
        audioTrack.release();
    }

}
