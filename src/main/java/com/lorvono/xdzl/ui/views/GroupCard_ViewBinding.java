/*
 * Binds the three view fields of a GroupCard to children found by id in a source view, and clears
 * them again on unbind.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class GroupCard_ViewBinding implements Unbinder {
  private GroupCard target;

  @UiThread
  public GroupCard_ViewBinding(GroupCard target) {
    // Uses the card itself as the view to search.
    this(target, target);
  }

  @UiThread
  public GroupCard_ViewBinding(GroupCard target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.userBox = Utils.findRequiredViewAsType(source, R.id.user_box, "field 'userBox'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCard target = this.target;
    // Unbinding is allowed once; a second call throws because the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.groupName = null;
    target.userBox = null;
  }
}
