package com.lorvono.xdzl.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;

/**
 * An empty screen: it sets a blank content view and does nothing else.
 */
public class EditFeedsActivity extends BaseActivity {

  @Override
  public void initPage(Bundle savedInstanceState) {
    setContentView(new FrameLayout(this)); // the base activity needs a content view
  }

  @Override
  public void pageLoaded() {

  }
}
