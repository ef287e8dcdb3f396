/*
 * Bitmap helpers: background loading of image files, Base64 decoding, downscaling to a width cap,
 * JPEG and PNG encoding, view snapshots, RenderScript blur, and saving to external storage and the
 * system gallery. Only loadDrawable uses the singleton instance and its soft-reference cache map.
 * Every other method is static and keeps no state. loadDrawable decodes on a new thread and passes
 * the bitmap back through a Handler to the thread that called it.
 */
package com.lorvono.xdzl.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {
    private static ImageUtils instance;
    /**
     * Keyed by image path. The garbage collector can clear a SoftReference under memory pressure,
     * so a hit must check get() for null before using it.
     */
    private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * A live cache hit calls the callback at once, but the file is still decoded in the background
     * afterwards, so one call can reach the callback twice.
     */
    public void loadDrawable(final String imgPath, final ImageCallback callback) {
        if (imageCache.containsKey(imgPath)) {
            SoftReference<Bitmap> temp = imageCache.get(imgPath);
            if (temp.get() != null) {
                callback.imageLoaded(temp.get());
            }
        }
        // A Handler built with no Looper binds to the calling thread's Looper. The caller must
        // therefore be on a thread that has one, such as the main thread, and imageLoaded runs
        // there.
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                callback.imageLoaded((Bitmap) message.obj);
            }
        };
        new Thread() {
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
                if (bitmap != null) { // a missing or undecodable file is loaded as null
                    // Forces exactly 200x200 without keeping the aspect ratio; for example, a
                    // 400x100 image becomes 200x200.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                }
                // A null bitmap is sent on unchanged, so the callback receives null for a missing
                // or undecodable file.
                Message message = handler.obtainMessage(0, bitmap);
                handler.sendMessage(message);
            }
        }.start();
    }

    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap);
    }

    /**
     * Expects a data-URI style string and decodes only the segment after the first comma:
     * "data:image/png;base64,XXXX" decodes "XXXX". A string with no comma throws
     * ArrayIndexOutOfBoundsException. java.util.Base64 exists from API 26, so below Android O the
     * method returns null.
     */
    public static Bitmap convertBase64ToImage(String imgStr) {
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64.Decoder decoder = Base64.getDecoder();
            byte[] decode = decoder.decode(imgStr.split(",")[1]);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }
        return bitmap;
    }

    /**
     * 压缩图片文件
     */
    public static void compress(File file) {
        // The file must hold a decodable image, because decodeFile returns null otherwise and the
        // next line reads its width.
        Bitmap tmpBit = BitmapFactory.decodeFile(file.getAbsolutePath());// 将图片文件转换成Bitmap
        int oriWidth = tmpBit.getWidth();// 得到图片的实际宽
        int oriHeight = tmpBit.getHeight();// 得到图片的实际高
        int newWidth = 0;
        int newHeight = 0;
        float scale = 0;
        // Widths over 750 scale to 750 with the aspect ratio kept: 1500x1000 gives scale 2.0 and a
        // size of 750x500. Narrower images keep their size but are still re-encoded as JPEG.
        if (oriWidth > 750) {
            scale = oriWidth / 750f;
            newWidth = 750;
            newHeight = (int) (oriHeight / scale);
        } else {
            newWidth = oriWidth;
            newHeight = oriHeight;
        }
        Bitmap newbitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(tmpBit, null, new RectF(0, 0, newWidth, newHeight), null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        newbitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);// 重新JPEG压缩将图片压缩到80%
        FileOutputStream fileOutputStream = null;
        try {
            // Overwrites the original file with JPEG bytes, so a PNG source ends up holding JPEG
            // data under its old name. Exceptions are only printed.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(out.toByteArray());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * bitmap转为PNG字节数组
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        return os.toByteArray();
    }

    /**
     * 获取view的bitmap
     */
    public static Bitmap getBitmap(View view) {
        // getDrawingCache returns the view's cached rendering. The copy is immutable RGB_565, so
        // any alpha channel is dropped.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap.copy(Bitmap.Config.RGB_565, false);
    }

    /**
     * 按限制宽度等比缩小图片
     */
    public static Bitmap compress(Bitmap bitmap, int restrainWidth) {
        int oriWidth = bitmap.getWidth();// 得到图片的实际宽
        int oriHeight = bitmap.getHeight();// 得到图片的实际高
        int newWidth = 0;
        int newHeight = 0;
        float scale = 0;
        if (oriWidth > restrainWidth) {
            // The float cast avoids integer division. With a width of 1000, a cap of 300 and a
            // height of 600, the scale is 3.33 rather than 3, so the new height is (int)(600/3.33)
            // = 180.
            scale = (float) oriWidth / restrainWidth;
            newWidth = restrainWidth;
            newHeight = (int) (oriHeight / scale);
        } else {
            newWidth = oriWidth;
            newHeight = oriHeight;
        }
        // Draws into a new ARGB_8888 bitmap, so the input bitmap is left unchanged.
        Bitmap newbitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbitmap);
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, newWidth, newHeight), null);
        return newbitmap;
    }

    /**
     * Android 图片高斯模糊处理
     *
     * @param image      需要模糊的图片
     * @param blurRadius 模糊半径 0<blurRadius<=25
     */
    public static Bitmap blur(Context context, Bitmap image, float blurRadius) {
        // Blurs into a mutable copy so the input stays unchanged. ScriptIntrinsicBlur accepts
        // radii in (0, 25] and throws outside that range. The U8_4 element matches
        // 4-byte-per-pixel bitmaps such as ARGB_8888. A RenderScript context is created and
        // destroyed on every call.
        Bitmap inputBitmap = image.copy(image.getConfig(), true);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
                Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, image);
        Allocation tmpOut = Allocation.createFromBitmap(rs, inputBitmap);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(inputBitmap);
        rs.destroy();
        return inputBitmap;
    }

    /**
     * Writes a JPEG at quality 60, named by the current millisecond time, into a folder under the
     * external storage root, creating the folder if it is missing. It then registers the file with
     * MediaStore and broadcasts a media scan. The result reflects only whether compress succeeded;
     * an IOException returns false.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "织女";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片(质量为60)
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            //把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            //保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
