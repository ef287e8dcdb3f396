package com.lorvono.xdzl.ui.activity;

import android.os.Bundle;

import com.google.zxing.Result;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera barcode/QR scanner. The first decoded text is posted on EventBus as a String (the web
 * module that opened the scanner waits for it) and the screen closes.
 */
public class BarcodeScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    @BindView(R.id.zxing)
    ZXingScannerView scannerView;

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_barcode_scan);
    }

    @Override
    public void pageLoaded() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        EventBus.getDefault().post(result.getText());
        finish();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
