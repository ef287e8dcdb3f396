/*
 * Plays a list of media files back to back on a background thread, as one timeline cut into slices
 * of at most 3000 ms. The thread opens each path through a TrackDecoder, lets the subclass pick a
 * track in selectTrack and builds the slices. Then, from the start path onward, it creates a
 * MediaCodec for each path with a track and blocks in the subclass's decode. Subclass loops read
 * the isPlaying and isPause flags that the public controls set, and use decodeMediaData and
 * decodeDelay to feed the codec and pace output. The listener gets progress as a time on the whole
 * timeline, and seekTo restarts play at a slice's path.
 */
package com.lorvono.xdzl.media.decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.lorvono.xdzl.media.adapters.MediaDecoderListener;
import com.lorvono.xdzl.media.bean.MediaTimeSlice;
import com.lorvono.xdzl.media.bean.TrackDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDecoder {

    /**
     * Walks timeSliceList by currentSliceIndex instead of by whole paths, and shares the slice
     * list and trackDecoders with the thread-driven decoding.
     */
    private class AsyncDecoderCallback extends MediaCodec.Callback{
        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
            // Input is only read while the index points into the list; at its initial -1 the call
            // returns here.
            if(currentSliceIndex<0 || currentSliceIndex>=timeSliceList.size()){
                Log.w(TAG,"current slice index:" + currentSliceIndex);
                return;
            }
            MediaTimeSlice slice = timeSliceList.get(currentSliceIndex);
            TrackDecoder decoder = trackDecoders.get(slice.getPath());
            MediaExtractor mediaExtractor = decoder.getMediaExtractor();
            int sampleSize = mediaExtractor.readSampleData(codec.getInputBuffer(index), 0);
            // Sample time is in microseconds; dividing by 1000 gives ms, the unit of the slice
            // bounds.
            long playTime = mediaExtractor.getSampleTime() / 1000;
            if (sampleSize < 0) {
                // We shouldn't stop the playback at this point, just pass the EOS
                // flag to decoder，we will get it again from the
                // dequeueOutputBuffer
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                Log.d(TAG, "end of stream");
            } else {
                // Once a sample lies past the slice end, the next slice takes over: its path's
                // extractor seeks to the slice start (ms times 1000 for µs) and its decoder is
                // started. With slices [0,3000] and [3000,6000], a sample at 3010 ms moves the
                // index to the second slice.
                if(playTime>slice.getEnd()){
                    currentSliceIndex++;
                    slice = timeSliceList.get(currentSliceIndex);
                    String path = slice.getPath();
                    decoder = trackDecoders.get(path);
                    if(decoder.getMediaFormat() == null){
                        Log.e(TAG, "media track is null ! path:" + path);
                        return;
                    }
                    mediaExtractor = decoder.getMediaExtractor();
                    mediaExtractor.seekTo(slice.getStart() * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    _startDecoder(decoder);
                }else{
                    // Inside the slice, the listener gets the time on the whole timeline rather
                    // than within this path.
                    codec.queueInputBuffer(index, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
                    mediaExtractor.advance();
                    if (listener != null) listener.onProcess(getPlayingTime(decoder.getPath(), playTime));
                }
            }
        }

        @Override
        public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index,
                                            @NonNull MediaCodec.BufferInfo info) {
            // Passing true renders the frame to the Surface the codec was configured with.
            codec.releaseOutputBuffer(index, true);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.v(TAG, "buffer stream end");
            }
            if (isEnd) {
                Log.d(TAG, "slice decode end,index:" + getCurrentSliceIndex());
            }
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
            Log.d(TAG, "decode error," ,e);
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec,
                                          @NonNull MediaFormat format) {
            Log.d(TAG, "decode format changed,media format:" + format.toString());
        }
    }

    static final String TAG = "MEDIA DECODE";
    /**
     * 10,000 µs, so each dequeue call waits at most 10 ms.
     */
    static final long TIMEOUT_US = 10 * 1000;
    /**
     * In milliseconds, as _slice compares it with track durations in ms.
     */
    static final int SLICE_SEC = 3000;
    /**
     * One entry per path. A path listed twice shares one entry, and _slice then cuts its slices
     * twice.
     */
    private Map<String,TrackDecoder> trackDecoders = new HashMap<>();
    protected Thread decodeThread;
    /**
     * Playback order of the files. _getPathIndex and getTimeInTotal go by this array, not by the
     * slice list.
     */
    protected String[] paths;
    protected Surface surface;
    protected MediaDecoderListener listener;
    /**
     * Sum of all slice lengths in ms, set by _slice.
     */
    protected long duration = 0;
    protected boolean isInit = false;
    /**
     * stop clears isPlaying. Subclass loops read it and isPause to end or hold decoding.
     */
    protected boolean isPlaying = false;
    protected boolean isPause = false;
    protected boolean isEnd = false;
    /**
     * The path the decode thread is on. play(String) ignores a request for it, which is why seekTo
     * clears it first.
     */
    private String currentPath;
    /**
     * Timeline order of the slices. sortSlice reorders it and _findSliceIndex walks it.
     */
    private List<MediaTimeSlice> timeSliceList = new ArrayList<>();
    private Map<String,List<MediaTimeSlice>> timeSliceGroupbyPath = new HashMap<>();
    /**
     * Only the async callback reads or moves this index.
     */
    private int currentSliceIndex = -1;
    /**
     * Pre-incremented in _slice, so the first slice gets id 2.
     */
    private int timeSliceId = 1;
    /**
     * Where in its path (ms) the next decode thread starts, set by seekTo.
     */
    private long seekTime = 0;

    /**
     * Runs once until play(String) opens the paths again, because isInit is set before any path is
     * opened. A path that fails to open or has no track keeps no format and a duration of 0, and
     * gets no slice. The slices are made on the first run only.
     */
    private void _init(){
        // Returns before isInit is set, so a later call with paths present still opens them.
        if(paths == null || paths.length==0){
            return;
        }
        if(isInit){
            return;
        }
        isInit = true;
        for (String path : paths) {
            TrackDecoder trackDecoder = new TrackDecoder();
            trackDecoder.setPath(path);
            trackDecoders.put(path, trackDecoder);
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(path);
            }catch (Exception e){
                Log.e(TAG,"extractor path error,path=" + path,e);
                continue;
            }
            trackDecoder.setMediaExtractor(mediaExtractor);
            // 添加指定的音频或视频轨道
            selectTrack(trackDecoder);
            // KEY_DURATION is in µs; the division below stores ms.
            MediaFormat mediaTrack = trackDecoder.getMediaFormat();
            if(mediaTrack == null){
                Log.e(TAG,"extractor track null");
                continue;
            }
            // 根据轨道获取总的时间
            trackDecoder.setDuration(mediaTrack.getLong(MediaFormat.KEY_DURATION) / 1000);
        }
        // When play(String) reopens the paths the list is kept, so an order set by sortSlice
        // survives.
        if (timeSliceList.isEmpty()) {
            _slice();
        }
    }
    /**
     * Slices are made while start < duration, each SLICE_SEC long but the last, which holds the
     * rest. A 7000 ms file gives [0,3000], [3000,6000] and [6000,7000]; a 2000 ms file gives one
     * 2000 ms slice, and a path without a track none.
     */
    private void _slice(){
        int start;
        duration = 0;
        for(String path:paths){
            TrackDecoder trackDecoder = trackDecoders.get(path);
            start = 0;
            while(start < trackDecoder.getDuration()){
                MediaTimeSlice timeSlice = new MediaTimeSlice();
                timeSlice.setPath(path);
                timeSlice.setStart(start);
                timeSlice.setDuration((int) Math.min(SLICE_SEC, trackDecoder.getDuration() - start));
                timeSlice.setId(++timeSliceId);
                timeSlice.setEnd(start += timeSlice.getDuration());
                timeSliceList.add(timeSlice);
                // The total is the sum of slice lengths, which is the sum of the track lengths:
                // 7000 for the 7000 ms file above.
                duration += timeSlice.getDuration();
            }
        }
        // groupingBy keeps each path's slices in list order.
        timeSliceGroupbyPath = timeSliceList.stream().collect(Collectors.groupingBy(slice -> slice.getPath()));
    }

    public abstract void selectTrack(TrackDecoder trackDecoder);

    public abstract void decode(TrackDecoder trackDecoder);

    /**
     * True only between a start and a stop, and only while not paused.
     */
    public boolean isPlaying(){
        return isPlaying && !isPause;
    }

    /**
     * Starts from the first path. Does nothing while a decode thread already exists.
     */
    public void play(){
        _play(null);
    }

    public void play(String fpath) {
        // A blank path or the path already playing is ignored.
        if(!StringUtils.isBlank(fpath) && !fpath.equals(currentPath)) {
            _init();
            // 如果正在播放，则停止
            destroy();
            // The old thread ends on the stop; destroy has released the decoders, so the new thread
            // opens the paths again. _play refuses to start while decodeThread is non-null.
            if (decodeThread != null) {
                try {
                    decodeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            decodeThread = null;
            isInit = false;
            _play(fpath);
        }
    }

    private void _play(String fpath) {
        // isPlaying is set here, before the thread starts, so a second call in the meantime stops
        // at this check.
        if(isPlaying || decodeThread!=null){
            return;
        }
        isPlaying = true;
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                _init();
                // A path not in the array ends the thread here.
                int pathIndex = _getPathIndex(fpath);
                if (pathIndex < 0) {
                    Log.e(TAG,"path can not finded!");
                    return;
                }
                // seekTo's time in the first path
                TrackDecoder first = trackDecoders.get(paths[pathIndex]);
                // seekTime is in ms and the extractor takes µs. Resetting it to 0 lets a later
                // plain start begin at 0.
                if (seekTime > 0 && first.getMediaFormat() != null) {
                    first.getMediaExtractor().seekTo(seekTime * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                }
                seekTime = 0;
                // Paths run one after another; each _startDecoder returns when the subclass decode
                // returns. A stop ends the run.
                for (int i = pathIndex; i < paths.length && isPlaying; i++) {
                    currentPath = paths[i];
                    TrackDecoder trackDecoder = trackDecoders.get(currentPath);
                    // An exception on one path is logged, and the loop goes on to the next path.
                    try {
                        if(trackDecoder.getMediaFormat()==null){
                            Log.e(TAG,"media track is null ! path:" + currentPath);
                            continue;
                        }
                        _startDecoder(trackDecoder);
                    }catch (Exception e){
                        Log.e(TAG,"decode error ", e);
                    }
                }
                // Reached after the last path or after a stop, and sends STATUS_STOP to the
                // listener.
                stop();
            }
        });
        decodeThread.start();
    }

    /**
     * A blank path means index 0. Otherwise this is the first match in paths, or -1.
     */
    private int _getPathIndex(String fpath) {
        if (StringUtils.isBlank(fpath)) {
            return 0;
        }
        for (int i = 0; i < paths.length; i++) {
            if (fpath.equals(paths[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A TrackDecoder that reports itself started is left alone. Otherwise a codec is created from
     * the track's MIME type and configured with the surface, which a decoder that never sets it
     * passes as null. The call then blocks in the subclass decode.
     */
    private void _startDecoder(TrackDecoder trackDecoder) {
        if(trackDecoder.isStart()){
            return;
        }
        MediaCodec decoder = null;
        try {
            decoder = MediaCodec.createDecoderByType(trackDecoder.getMediaFormat().getString(MediaFormat.KEY_MIME));
            decoder.configure(trackDecoder.getMediaFormat(), surface, null, 0);
        }catch (Exception e){
            Log.e(TAG,"create video decoder error ",e);
        }
        trackDecoder.setMediaDecoder(decoder);
        trackDecoder.start(listener);
        decode(trackDecoder);
    }

    /**
     * sec is on the whole timeline. With file A of 7000 ms and B of 4000 ms, the slices are
     * A[0,3000], A[3000,6000], A[6000,7000], B[0,3000] and B[3000,4000]. seekTo(8) finds index 3,
     * subtracts 3000+3000+1000 from 8000 to get 1000, and plays B from 0+1000 ms.
     */
    public void seekTo(int sec) {
        int index = _findSliceIndex(sec * 1000);
        if(index < 0){
            Log.d(TAG, "can not find slice index");
            return;
        }
        MediaTimeSlice timeSlice = timeSliceList.get(index);
        // The time past the slice's place on the timeline is added to the slice start, and
        // play(String) plays the slice's path again from there.
        long time = sec * 1000L;
        for (int i = 0; i < index; i++) {
            time -= timeSliceList.get(i).getDuration();
        }
        seekTime = timeSlice.getStart() + time;
        currentPath = null;
        play(timeSlice.getPath());
    }

    /**
     * Subtracts slice lengths in list order until ms falls inside one. An ms equal to the total
     * passes the range check but matches no slice: 7000 on a single 7000 ms file leaves 1000
     * against the last 1000 ms slice, so it returns -1.
     */
    private int _findSliceIndex(long ms) {
        if (ms >= 0 && ms <= getDuration()) {
            for (int i = 0; i < timeSliceList.size(); i++) {
                MediaTimeSlice timeSlice = timeSliceList.get(i);
                if(ms < timeSlice.getDuration()){
                    return i;
                }
                ms -= timeSlice.getDuration();
            }
        } else {
            Log.w(TAG, "find slice index error,param out of range ,ms:" + ms);
        }
        return -1;

    }

    /**
     * Only sets the flag and notifies. Subclass loops hold decoding while it is set.
     */
    public void pause() {
        isPause = true;
        if(listener!=null) listener.statusChanged(MediaDecoderListener.STATUS_PAUSE);
    }

    public void resume() {
        isPause = false;
        if(listener!=null) listener.statusChanged(MediaDecoderListener.STATUS_PLAY);
    }

    /**
     * Does not join the thread. A subclass loop that checks isPlaying returns on its next pass.
     */
    public void stop() {
        isPlaying = false;
        if(listener!=null) listener.statusChanged(MediaDecoderListener.STATUS_STOP);
    }

    /**
     * Interrupts the decode thread and releases every TrackDecoder, so the next run must reopen
     * them; play(String) arranges this by clearing isInit.
     */
    public void destroy() {
        stop();
        if(decodeThread!=null) decodeThread.interrupt();
        if(listener!=null) listener.destroyed();
        for (TrackDecoder decoder : trackDecoders.values()) {
            decoder.release();
        }
    }

    /**
     * Calls _init first, so asking for the length before play opens the files and builds the
     * slices.
     */
    public long getDuration(){
        _init();
        return duration;
    }

    public long getDuration(String path){
        _init();
        TrackDecoder trackDecoder = trackDecoders.get(path);
        return trackDecoder==null ? 0 : trackDecoder.getDuration();
    }

    /**
     * Moves one slice: with [a,b,c], sortSlice(0,2) removes a and inserts it at 2, giving [b,c,a].
     * resume runs at the end either way, so a decoder paused before the call is playing after it.
     */
    public void sortSlice(int sIndex, int tIndex) {
        if(sIndex<0 || sIndex>=timeSliceList.size() || tIndex<0 || tIndex>=timeSliceList.size()) {
            Log.w(TAG, "sort slice index out of range sIndex:"+sIndex+",tIndex:"+tIndex);
            return;
        }
        pause();
        MediaTimeSlice slice = timeSliceList.get(sIndex);
        timeSliceList.remove(sIndex);
        timeSliceList.add(tIndex,slice);
        resume();
    }

    /**
     * 获取当前播放时间，计算出当前path已解码时长，+从头到当前path所有slice的时长和
     * @param path
     * @return
     */
    private long getPlayingTime(String path, long currentPathPlayingTime) {
        return getTimeInTotal(path, currentPathPlayingTime);
    }
    /**
     * 获取某个path,在所有path中制定时间
     * @param path
     * @param currentPathPlayingTime
     * @return
     */
    private long getTimeInTotal(String path, long currentPathPlayingTime) {
        if(StringUtils.isBlank(path)){
            return currentPathPlayingTime;
        }
        // Adds the lengths of every path before the first match, in paths order. With A of 7000 ms
        // and B of 4000 ms, B at 1500 ms gives 8500. A path not in the array adds every length.
        long result = 0;
        result += currentPathPlayingTime;
        int pathsLen = paths.length;
        for (int i = 0;i < pathsLen;i++) {
            String p = paths[i];
            if(path.equals(p)) {
                break;
            }
            TrackDecoder decoder = trackDecoders.get(p);
            result += decoder.getDuration();
        }
        return result;
    }

    /**
     * Feeds at most one sample per call and returns true only when end of stream was queued. If no
     * input buffer frees up within 10 ms, it returns false having read nothing, so callers keep
     * calling until it returns true.
     */
    protected boolean decodeMediaData(@NonNull TrackDecoder decoder) {
        MediaExtractor mediaExtractor = decoder.getMediaExtractor();
        MediaCodec mediaDecoder = decoder.getMediaDecoder();
        boolean result = false;
        int inputBufferIndex = mediaDecoder.dequeueInputBuffer(TIMEOUT_US);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = mediaDecoder.getInputBuffer(inputBufferIndex);
            // 找到数据后，分段往缓存区写入
            int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
            if (sampleSize < 0) {
                // We shouldn't stop the playback at this point, just pass the EOS
                // flag to decoder，we will get it again from the
                // dequeueOutputBuffer
                mediaDecoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                result = true;
                Log.d(TAG, "end of stream");
            } else {
                // 写入数据后，添加分段信息
                mediaDecoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, mediaExtractor.getSampleTime(), 0);
                // 移动到下一个样本
                mediaExtractor.advance();
                // Read after advance, so the reported progress is the time of the next sample.
                long playTime = mediaExtractor.getSampleTime() / 1000;
                if(listener != null) listener.onProcess(getPlayingTime(decoder.getPath(), playTime));
            }
        }
        return result;
    }

    /**
     * Sleeps in 10 ms steps until the wall time since startWhen reaches the buffer's presentation
     * time. A buffer at 2,000,000 µs with 1500 ms gone waits about 500 ms; an interrupt ends the
     * wait early.
     */
    protected void decodeDelay(MediaCodec.BufferInfo info, long startWhen) {
        while (info.presentationTimeUs / 1000 > System.currentTimeMillis() - startWhen) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Returns the list object itself, so changes made through it change the playback order.
     */
    public List<MediaTimeSlice> getTimeSliceList() {
        return timeSliceList;
    }
    public int getCurrentSliceIndex(){
        return currentSliceIndex;
    }

}
