/*
 * A compound view made of a font icon inside a coloured box plus a text label. It is configured
 * from the btnIcon, btnText and btnColor XML attributes, or later through setBtn.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvono.xdzl.R;

import org.apache.commons.lang3.StringUtils;

public class LiveShareBtn extends ConstraintLayout {

  @BindView(R.id.icon)
  FontIconView iconView;

  @BindView(R.id.text)
  TextView textView;

  @BindView(R.id.icon_box)
  RoundConstraintLayout iconBox;

  private String icon;

  private String text;

  private int color;

  public LiveShareBtn(Context context, AttributeSet attrs) {
    // This is the only constructor; when attrs is null the layout keeps its inflated defaults.
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.live_share_btn, this);
    // inflate with a root returns that root, so this binds into the layout itself.
    ButterKnife.bind(view);
    if (attrs != null) {
      TypedArray a = getContext()
          .obtainStyledAttributes(attrs, R.styleable.LiveShareBtn);
      icon = a.getString(R.styleable.LiveShareBtn_btnIcon);
      text = a.getString(R.styleable.LiveShareBtn_btnText);
      // The colour falls back to Color.DKGRAY when btnColor is absent.
      color = a.getColor(R.styleable.LiveShareBtn_btnColor, Color.DKGRAY);
      setBtn(icon, text, color);
    }
  }

  /**
   * A blank icon or text leaves the current value, so setBtn cannot clear either one. The colour
   * is applied only together with a non-blank icon.
   */
  public void setBtn(String icon, String text, int color) {
    if (StringUtils.isNotBlank(icon)) {
      iconView.setIcon(icon);
      iconBox.setBackgroundColor(color);
    }
    if (StringUtils.isNotBlank(text)) {
      textView.setText(text);
    }
  }
}
