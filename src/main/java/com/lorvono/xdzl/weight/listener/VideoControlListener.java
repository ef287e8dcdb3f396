/*
 * Wraps the loadImage callback that VideoControl feeds with extracted frames.
 */
package com.lorvono.xdzl.weight.listener;

import android.graphics.Bitmap;

public interface VideoControlListener {
	interface loadImage {
		void loadImage(Bitmap bitmap);
	}
}
