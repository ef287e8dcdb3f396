/*
 * Every tap on either icon or on the card box flips the selection at once and then notifies the
 * optional listener, passing the item under the key item and ignoring the listener's return value.
 * The item has to be in place before initView runs, which the item constructor ensures by
 * assigning it first.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.common.listeners.SelectListener;
import com.lorvono.xdzl.model.RetailItem;
import com.lorvono.xdzl.utils.AutoUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Card for one RetailItem with a selection toggle. Image, name, spec and price are filled from the
 * item during inflation; a card made without an item leaves them empty.
 */
public class ItemCardLayout extends FrameLayout {

  @BindView(R.id.image)
  SimpleDraweeView image;

  @BindView(R.id.selected)
  ImageView selected;

  @BindView(R.id.unselected)
  ImageView unselected;

  @BindView(R.id.item_spec)
  TextView itemSpecView;

  @BindView(R.id.item_name)
  TextView itemNameView;

  @BindView(R.id.item_price)
  TextView itemPriceView;

  private boolean isSelected = false;

  private SelectListener selectListener;

  private RetailItem item;

  public ItemCardLayout(Context context) {
    super(context);
    initView();
  }

  public ItemCardLayout(Context context, RetailItem item) {
    super(context);
    // Must come before initView, which reads the item to fill the views.
    this.item = item;
    initView();
  }

  public ItemCardLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public void setSelectListener(SelectListener<ItemCardLayout> selectListener) {
    this.selectListener = selectListener;
  }

  @OnClick({R.id.unselected, R.id.selected, R.id.item_box})
  public void selectItem (View view) {
    if (isSelected) {
      selected.setVisibility(GONE);
      unselected.setVisibility(VISIBLE);
      isSelected = false;
    } else {
      selected.setVisibility(VISIBLE);
      unselected.setVisibility(GONE);
      isSelected = true;
    }
    if (selectListener != null) {
      Map<String, Object> params = new HashMap<>();
      // item is null for cards built by the other two constructors.
      params.put("item", item);
      selectListener.execute(this, view, isSelected, params);
    }
  }

  public View initView() {
    View container = LayoutInflater.from(getContext())
        .inflate(R.layout.item_card_view, this);
    ButterKnife.bind(this);
    AutoUtils.auto(container);
    if (item == null) {
      return container;
    }

    // Only the first entry of a comma-separated list is shown, and an entry not starting with http
    // is put under the fixed base. For example, "a.jpg,b.jpg" loads base + a.jpg, while https
    // entries are left as they are.
    String urls = item.getUrls();
    if (StringUtils.isNotBlank(urls)) {
      String[] splitUrls = urls.split(",");
      String url = splitUrls[0];
      if (!url.startsWith("http")) {
        url = "http://res.shop.example/item/" + url;
      }
      Uri uri = Uri.parse(url);
      image.setImageURI(uri);
    }
    this.itemNameView.setText(this.item.getItemName());
    this.itemSpecView.setText(this.item.getSpec());
    // Price is divided by 100 as a double, so 1999 shows as ¥ 19.99 and 1000 shows as ¥ 10.0.
    this.itemPriceView.setText("¥ " + this.item.getPrice() / 100d);

    return container;
  }
}
