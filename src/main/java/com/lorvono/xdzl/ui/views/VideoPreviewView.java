/*
 * A LinearLayout that inflates a preview layout into itself and keeps an ordered list of media
 * sources. Callers add sources one at a time and remove them by path.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoPreviewView extends LinearLayout {

    List<QlMediaSource> sources = new ArrayList<>();

    public VideoPreviewView(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_preview_view, this);
        ButterKnife.bind(this);
        AutoUtils.auto(view);
    }

    /**
     * 添加播放资源
     * @param source
     */
    public void addSource(QlMediaSource source) {
        sources.add(source);
    }

    public void buildSource() {
        sources.stream().forEach(source -> {
            Uri.fromFile(new File(source.getPath()));
        });
    }

    public void pause() {

    }

    public void play() {

    }

    /**
     * Removes every source whose path equals the given path, using the iterator so removal during
     * the walk is allowed. The walk stops at the first null entry and leaves later ones untouched.
     * A null path throws once a non-null source is reached.
     */
    public void uninstallResource(String path) {
        Iterator<QlMediaSource> it = sources.iterator();
        while (it.hasNext()) {
            QlMediaSource source = it.next();
            if (source == null) {
                break;
            } else if (path.equals(source.getPath())) {
                it.remove();
            }
        }
    }


}
