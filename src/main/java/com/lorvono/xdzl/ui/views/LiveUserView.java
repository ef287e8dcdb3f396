/*
 * A container that inflates live_user_view into itself when built from XML; it binds no views or
 * handlers.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.utils.AutoUtils;

public class LiveUserView extends ConstraintLayout {

  private UserModel user;

  /**
   * This constructor inflates nothing, so a view made in code stays empty.
   */
  public LiveUserView(Context context) {
    super(context);
  }

  public LiveUserView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(getContext())
        .inflate(R.layout.live_user_view, this);
    ButterKnife.bind(this);
    AutoUtils.auto(this);
  }

  private void initView() {

  }
}
