/*
 * Looks up the seven UserCard views by id under a source view and assigns them to the card's
 * package-visible fields. unbind nulls those fields again and leaves this binding spent.
 */
package com.lorvono.xdzl.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;

public class UserCard_ViewBinding implements Unbinder {
  private UserCard target;

  public UserCard_ViewBinding(UserCard target) {
    // With the card as its own source, the ids are searched among its children.
    this(target, target);
  }

  public UserCard_ViewBinding(UserCard target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the message carries the quoted field
    // name.
    target.username = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'username'", TextView.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    this.target = null;

    target.username = null;
    target.job = null;
    target.mobile = null;
    target.company = null;
    target.email = null;
    target.address = null;
    target.avatar = null;
  }
}
