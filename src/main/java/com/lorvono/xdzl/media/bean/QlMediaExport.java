/*
 * Runs an export of a list of sources to an MP4 file and forwards encoder events to a caller's
 * listener. export builds a new MediaEncoderManager from the sources, the output path and the
 * first source's duration divided by 1000. It then wraps the listener, sets the filter and starts
 * the manager. The output path is chosen once and reused for later exports by the same object. On
 * finish the file goes to GalleryUtils.toGallery before the caller is told.
 */
package com.lorvono.xdzl.media.bean;

import android.content.Context;
import android.util.Log;

import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.media.encode.MediaEncoderManager;
import com.lorvono.xdzl.media.listeners.QlMediaEncoderListener;
import com.lorvono.xdzl.media.utils.GalleryUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QlMediaExport {
    private static final String TAG = QlMediaExport.class.getName();

    private QlMediaEncoderListener listener;
    private String path;
    private Context context;
    private MediaEncoderManager manager;

    public QlMediaExport(Context context) {
        this.context = context;
    }

    public void export(List<QlMediaSource> sources, ImageFilterEnum filterType) {
        // An empty list throws at get(0). The duration is divided by 1000, so 5,000,000 becomes
        // 5000.
        this.manager = new MediaEncoderManager(sources, getExportPath(), -1L, (int) (sources.get(0).getDuration() / 1000));
        // Must come after the new manager is made, since loadEncoderListener does nothing without
        // one.
        this.loadEncoderListener();
        this.manager.setFilterType(filterType);
        this.manager.start();
    }

    /**
     * Failures are logged and not rethrown.
     */
    public void release() {
        if (this.manager != null) {
            try {
                this.manager.release();
            } catch (Exception e) {
                Log.e(TAG, "release encode manager error", e);
            }
        }
    }

    public void loadEncoderListener() {
        if (null == this.manager) return;
        // The wrapper reads listener at each event, so a later setListener still changes who is
        // told. With no listener, events are dropped and onFinish also skips the gallery step.
        this.manager.setListener(new QlMediaEncoderListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onProcess(String type, int percent) {
                if (listener != null) {
                    listener.onProcess(type, percent);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    GalleryUtils.toGallery(context, path);
                    listener.onFinish();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    public String getExportPath() {
        // A null, empty or whitespace path gets a new file name from System.currentTimeMillis()
        // under video/clip/.
        if (StringUtils.isBlank(this.path)) {
            this.path = GalleryUtils.getPath("video/clip/", System.currentTimeMillis() + ".mp4");
        }
        return path;
    }

    public void setListener(QlMediaEncoderListener listener) {
        this.listener = listener;
    }
}
