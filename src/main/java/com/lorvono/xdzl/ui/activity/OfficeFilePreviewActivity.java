package com.lorvono.xdzl.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;

public class OfficeFilePreviewActivity extends BaseActivity {

    @Override
    public void initPage(Bundle savedInstanceState) {
        // The window is switched to a translucent pixel format before the layout is attached.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.office_file_preview_acctivity);
    }

    @Override
    public void pageLoaded() {

    }
}
