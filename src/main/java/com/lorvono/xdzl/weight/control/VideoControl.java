/*
 * Pulls preview thumbnails from a video file for a VideoView. register caches one control per path
 * in a process-wide map. onLoadImages opens the file with MediaMetadataRetriever, takes the
 * duration from the view and starts a worker thread that runs run(). The worker requests 40 evenly
 * spaced frames, hands each non-null bitmap to the loadImage callback and then releases the
 * retriever. onLoadImages must be called for run() to have a retriever and duration to use.
 */
package com.lorvono.xdzl.weight.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

import com.lorvono.xdzl.weight.listener.VideoControlListener;

import java.io.IOException;
import java.util.HashMap;

public class VideoControl implements Runnable{
	private String path;
	private VideoView view;
	private Context context;
	private MediaMetadataRetriever retriever;
	private String tag = VideoControl.class.getSimpleName();

	/**
	 * Static and keyed by path only, so an entry outlives its view until unbind is called with the
	 * same string.
	 */
	private static HashMap<String, VideoControl> viewMap = new HashMap<>();

	public VideoControl(Context context, String path, VideoView view) {
		this.context = context;
		this.view = view;
		this.path = path;
		registerListener(view);
	}

	/**
	 * Keeps one control per path and view: a path opened again in a new view gets a fresh control.
	 */
	public static VideoControl register(Context context, String path, VideoView view) {
		VideoControl videoControl = viewMap.get(path);
		if (videoControl == null || videoControl.view != view) {
			videoControl = new VideoControl(context, path, view);
			viewMap.put(path, videoControl);
		}

		return videoControl;
	}

	/**
	 * Removes only the map entry; it does not stop a running thumbnail thread or release its
	 * retriever.
	 */
	public static void unbind(String url) {
		viewMap.remove(url);
	}

	private VideoControlListener listener;

	private void registerListener(VideoView view) {

	}

	public void play() {

	}

	public void setListener(VideoControlListener listener){
		this.listener = listener;
	}

	private VideoControlListener.loadImage loadImageListener;
	private int dur;
	@Override
	public void run() {
		MediaMetadataRetriever retriever = this.retriever; // each load counts and releases its own
		int index = 0;
		// The callbacks run on this worker thread, not the UI thread, so a listener that touches
		// views must post back itself.
		while (loadImageListener != null){
			// The step is dur / 40 in integer milliseconds. For example, 10000 ms gives a 250 ms
			// step and requests at 250, 500, … 10000 ms (40 frames); at index 40 the time 10250
			// exceeds dur and the loop stops.
			if ((dur / 40) * (index+1) > dur)
				break;
			Log.i(tag, "dur:" + ((dur / 40) * (index+1)));
			// 毫秒转换成微秒
			Bitmap bitmap = retriever.getFrameAtTime( ((dur / 40) * (index+1)) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if (bitmap != null) // no frame there
				loadImageListener.loadImage(bitmap);
			index ++;
		}
		try {
			// Release failures are only logged; the thread then ends normally.
			retriever.release();
		} catch (IOException e) {
			Log.e(tag, "retriever release error", e);
		}
	}

	public void onLoadImages(VideoControlListener.loadImage loadImages){
		this.loadImageListener = loadImages;
		retriever = new MediaMetadataRetriever();
		retriever.setDataSource(context, Uri.parse(path));
		// getDuration is read from the view in milliseconds, matching the units used in run().
		dur = view.getDuration();
		new Thread(this).start();
	}

}
