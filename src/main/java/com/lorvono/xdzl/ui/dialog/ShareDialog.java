/*
 * A share bottom sheet that passes user, material, shop, group or feed data to its LiveShare view.
 * JSON inputs are turned into model objects before they are passed on, either by parsing their
 * text or through fastjson's toJavaObject. When the dialog is attached, it gives the content
 * layout the full usable screen height and sets the peek height to the same value, so the sheet
 * opens fully expanded.
 */
package com.lorvono.xdzl.ui.dialog;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.Group;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.ui.views.live.LiveShare;
import com.lorvono.xdzl.utils.UIUtils;

public class ShareDialog extends PopupDialog {

  @BindView(R.id.share) LiveShare share;

  public ShareDialog(@NonNull Context context) {
    super(context);
    ButterKnife.bind(this);
    // The sheet container's background is cleared so that only the dialog layout's own background
    // shows.
    getBottomDialogView().setBackgroundColor(Color.TRANSPARENT);
  }

  @Override public int getLayoutId() {
    return R.layout.dialog_share;
  }


  public void setUser(JSONObject user, JSONObject originProp) {
    // user must not be null, since its text form is parsed into a UserModel.
    UserModel model = UserModel.from(user.toString());
    share.setUser(model, originProp);
  }

  public void setMaterial(JSONObject material, JSONObject originProp) {
    share.setMaterial(MaterialContent.from(material.toString()), originProp);
  }

  @Override public void onAttachedToWindow() {
    // A margin of 0 means full screen height less any top cutout. This is computed at attach time
    // because cutout insets exist only once the window is attached.
    int height = getFullHeight(0);
    UIUtils.setHeight(findViewById(R.id.dialog_share), height);
    setPeekHeight(height);
  }

  public void setMaterial(MaterialContent model, JSONObject originProp) {
    share.setMaterial(model, originProp);
  }

  public void setMaterial(MaterialContent model) {
    share.setMaterial(model, null);
  }

  public void setShop(Shop model, Feeds[] feeds) {
    share.setShop(model, feeds);
  }

  public void setGroup(JSONObject model, JSONArray members, JSONObject originProp) {
    // A null group is ignored and LiveShare is not called. members is passed through as it is.
    if (model != null) {
      share.setGroup(model.toJavaObject(Group.class), members, originProp);
    }
  }

  public void setFeeds(JSONObject model, JSONObject originProp) {
    if (model != null) {
      share.setFeeds(model.toJavaObject(Feeds.class), originProp);
    }
  }

}
