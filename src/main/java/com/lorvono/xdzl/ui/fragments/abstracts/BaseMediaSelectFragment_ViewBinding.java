/*
 * Connects BaseMediaSelectFragment to its layout: the constructor finds the grid, bucket name and
 * bucket icon views by id and stores them in the target's fields, then wires the close and
 * bucket-select buttons to doFinish and showBucketSelectPop through debounced click listeners.
 * unbind undoes all of this and may run only once.
 */
package com.lorvono.xdzl.ui.fragments.abstracts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class BaseMediaSelectFragment_ViewBinding implements Unbinder {
  private BaseMediaSelectFragment target;

  private View viewCloseBtn;

  private View viewBucketSelectBtn;

  public BaseMediaSelectFragment_ViewBinding(final BaseMediaSelectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field
    // in the message.
    target.albumList = Utils.findRequiredViewAsType(source, R.id.photo_list, "field 'albumList'", RecyclerView.class);
    target.tvBucketName = Utils.findRequiredViewAsType(source, R.id.tv_bucket_name, "field 'tvBucketName'", TextView.class);
    target.tvBucketIcon = Utils.findRequiredViewAsType(source, R.id.tv_bucket_icon, "field 'tvBucketIcon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'doFinish'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.bucket_select_btn, "method 'showBucketSelectPop'");
    viewBucketSelectBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBucketSelectPop();
      }
    });
  }

  @Override
  public void unbind() {
    BaseMediaSelectFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumList = null;
    target.tvBucketName = null;
    target.tvBucketIcon = null;

    // Removing the click listeners stops the buttons from calling into the fragment after unbind.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewBucketSelectBtn.setOnClickListener(null);
    viewBucketSelectBtn = null;
  }
}
