/*
 * Helpers for the legacy Camera API and for photo orientation. They turn the display rotation into
 * degrees and set the preview orientation for front or back cameras, and pick a preview size close
 * to the screen. They also read the EXIF rotation of an image file, rotate a bitmap by a number of
 * degrees, and reset a file's EXIF orientation to normal.
 */
package com.lorvono.xdzl.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

public class CameraUtils {
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        // Any unrecognised rotation value maps to 0.
        return 0;
    }

    public static void setCameraDisplayOrientation(Activity activity,
                                                   int cameraId, android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotation(activity);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so the sum is then negated: sensor orientation 270
            // with display 0 gives 270, then 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 keeps the result non-negative: sensor orientation 90 with display 270
            // gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public static Point getBestCameraResolution(Camera.Parameters parameters, int screenWidth, int screenHeight) {
        float targetRatio = (float)screenWidth / (float)screenHeight;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        Camera.Size optimalSize = null;
        float minDiff = Float.MAX_VALUE;
        // Skips sizes whose aspect ratio is more than 0.1 from the screen's, then keeps the height
        // nearest screenHeight; for 1920x1080, 640x480 is skipped and 1920x1080 wins over
        // 1280x720. Strict < keeps the first of two equally close sizes.
        for (Camera.Size size : supportedPreviewSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > 0.1)
                continue;
            if (Math.abs(size.height - screenHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - screenHeight);
            }
        }

        // When no size passes the ratio test, the ratio is ignored and only height distance
        // decides.
        if (optimalSize == null) {
            minDiff = Float.MAX_VALUE;
            for (Camera.Size size : supportedPreviewSizes) {
                if (Math.abs(size.height - screenHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - screenHeight);
                }
            }
        }
        return new Point(optimalSize.width, optimalSize.height);
    }


    public static int getBitmapDegree(String path) {
        // Stays 0 for normal, missing, flipped or transposed orientations and when the file cannot
        // be read, because the IOException is caught.
        int degree = 0;


        try {
            ExifInterface exifInterface=new ExifInterface(path);
            int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree=180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree=270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }


    /**
     * Returns a new rotated bitmap and recycles the input; on OutOfMemoryError it returns the
     * input unchanged, so callers should use only the returned bitmap.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Bitmap returnbitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        } catch (OutOfMemoryError e) {
            //内存不足
        }
        if (returnbitmap == null) {
            returnbitmap = bitmap;
        }
        // The input is recycled only when a different bitmap came back, so a returned original
        // stays usable.
        if (bitmap != returnbitmap) {
            bitmap.recycle();
        }

        return returnbitmap;
    }


    public static void setPictureDegreeZero(String path) {

        try {
            // 读取图片中相机方向信息
            ExifInterface exifInterface = new ExifInterface(path);
            // Writes the tag as the decimal string of ORIENTATION_NORMAL; saveAttributes rewrites
            // the file, and failures are only logged.
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_NORMAL);

            exifInterface.saveAttributes();
        } catch (IOException e) {

            e.printStackTrace();
        }


    }



}
