/*
 * Shows a translucent screen naming the file given in the "file" intent extra. initPage sets the
 * window format and the layout first. pageLoaded then reads the extra and closes the screen if it
 * is missing. Otherwise it writes the last path segment, followed for local files by the size or a
 * not-found note.
 */
package com.lorvono.xdzl.ui.activity;

import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;

import java.io.File;

public class OfficeFilePreviewActivity extends BaseActivity {

    @Override
    public void initPage(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.office_file_preview_acctivity);
    }

    /** Shows the name of the "file" extra (a path or URL) and, for a local file, its size. */
    @Override
    public void pageLoaded() {
        String file = getIntent().getStringExtra("file");
        if (file == null) {
            finish();
            return;
        }
        // Strings containing "://" are parsed as URIs; anything else is a filesystem path, so
        // "/sdcard/a.docx" becomes a file: URI.
        Uri uri = file.contains("://") ? Uri.parse(file) : Uri.fromFile(new File(file));
        File local = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
        TextView name = findViewById(R.id.office_file_name);
        // Size is in whole kilobytes with a floor of 1: 300 bytes shows "1 KB" and 5000 bytes
        // shows "4 KB".
        name.setText(uri.getLastPathSegment() + (local == null ? "" : local.exists()
                ? "\n" + Math.max(1, local.length() / 1024) + " KB" : "\n文件不存在"));
    }
}
