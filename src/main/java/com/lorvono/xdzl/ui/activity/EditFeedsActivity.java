package com.lorvono.xdzl.ui.activity;

import android.os.Bundle;

import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;

/**
 * Overrides both BaseActivity hooks with empty bodies.
 */
public class EditFeedsActivity extends BaseActivity {

  @Override
  public void initPage(Bundle savedInstanceState) {

  }

  @Override
  public void pageLoaded() {

  }
}
