/*
 * An overlay that copies a MaterialCardView's material into its own card and places that card at
 * the source view's clip bounds. It can then show a popup menu anchored to the card.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.live.MaterialCardView;

public class MaterialOperView extends FrameLayout {

  @BindView(R.id.material_card)
  MaterialCardView cardView;

  public MaterialOperView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = LayoutInflater.from(context)
        .inflate(R.layout.material_oper_view, this);
    ButterKnife.bind(this, view);
  }

  /**
   * The given view needs clip bounds, because getClipBounds returns null when none are set. For
   * example, bounds (10,20)-(110,220) place the card at left 10 and top 20, sized 100 by 200.
   */
  public void setView(MaterialCardView view) {
    Rect clipBounds = view.getClipBounds();
    cardView.setMaterial(view.getMaterial());
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
    // New params are made only when the card has none; existing params are reused and all four
    // values are overwritten.
    if (layoutParams == null) {
      layoutParams = new FrameLayout.LayoutParams(clipBounds.width(), clipBounds.height());
    }
    layoutParams.topMargin = clipBounds.top;
    layoutParams.leftMargin = clipBounds.left;
    layoutParams.width = clipBounds.width();
    layoutParams.height = clipBounds.height();
    cardView.setLayoutParams(layoutParams);
  }

  public void showOperMenu() {
    // Each call builds a fresh PopupMenu from material_oper_menu.
    PopupMenu popup = new PopupMenu(getContext(), cardView);
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.material_oper_menu, popup.getMenu());
    popup.show();
  }
}
