/*
 * Passes each playback call on to a list of decoders, starting with a VideoDecoder built from the
 * given paths, surface and listener. Control calls go to every decoder in order. The slice list
 * and durations come from the first decoder only, and isPlaying is true if any decoder is.
 */
package com.lorvono.xdzl.media.decode;

import android.view.Surface;

import com.lorvono.xdzl.media.adapters.MediaDecoderListener;
import com.lorvono.xdzl.media.bean.MediaTimeSlice;

import java.util.ArrayList;
import java.util.List;

public class MediaDecoderManager {

    /**
     * Only grows: the constructor adds the first entry and add appends, so the constructor's
     * decoder is always first.
     */
    private List<AbstractDecoder> decoderList = new ArrayList<>();

    public MediaDecoderManager(String[] paths, Surface surface, MediaDecoderListener listener){
        decoderList.add(new VideoDecoder(paths,surface,listener));
    }

    /**
     * A decoder added here, such as an AudioDecoder over the same paths, gets every later control
     * call.
     */
    public void add(AbstractDecoder decoder){
        decoderList.add(decoder);
    }

    public List<MediaTimeSlice> getMediaTimeSlice() {
        for(AbstractDecoder decoder:decoderList){
            return decoder.getTimeSliceList();
        }
        return null;
    }

    public void sortSlice(int sIndex, int tIndex) {
        for(AbstractDecoder decoder:decoderList){
            decoder.sortSlice(sIndex,tIndex);
        }
    }

    public void play(){
        for(AbstractDecoder decoder:decoderList){
            decoder.play();
        }
    }

    /**
     * Each decoder restarts its own thread for the new position, one after another.
     */
    public void seekTo(int sec){
        for(AbstractDecoder decoder:decoderList){
            decoder.seekTo(sec);
        }
    }

    public void pause(){
        for(AbstractDecoder decoder:decoderList){
            decoder.pause();
        }
    }

    public void resume(){
        for(AbstractDecoder decoder:decoderList){
            decoder.resume();
        }
    }

    public void stop(){
        for(AbstractDecoder decoder:decoderList){
            decoder.stop();
        }
    }

    public long getDuration(String path){
        for(AbstractDecoder decoder:decoderList){
            return decoder.getDuration(path);
        }
        return 0L;
    }

    public long getDuration(){
        for(AbstractDecoder decoder:decoderList){
            return decoder.getDuration();
        }
        return 0L;
    }

    public boolean isPlaying(){
        for(AbstractDecoder decoder:decoderList){
            if(decoder.isPlaying()){
                return true;
            }
        }
        return false;
    }
}
