/*
 * Bottom-tab screen that highlights one of four tabs (main, contact, platform, my), with setIndex
 * moving the highlight from the previous tab to the new one.
 */
package com.lorvono.xdzl.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindViews;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;
import com.lorvono.xdzl.ui.views.FontIconView;

public class MainTabActivity extends BaseActivity {

  @BindViews({R.id.main_tab, R.id.contact_tab, R.id.platform_tab, R.id.my_tab})
  LinearLayout[] layouts;
  /**
   * Starts at 0, so the first setIndex call clears the main tab's highlight.
   */
  private int index;


  @Override
  public void initPage(Bundle savedInstanceState) {
    setContentView(R.layout.main_tab_activity);
  }

  public void setIndex(int index) {
    // Each tab must hold an icon tagged with FontIconView.class and a text tagged "tabText", and
    // the index must be 0..3, or these lookups and array reads fail.
    LinearLayout last = layouts[this.index];
    FontIconView oldImg = last.findViewWithTag(FontIconView.class);
    TextView oldTxt = last.findViewWithTag("tabText");
    oldImg.setInactive();
    oldTxt.setTextColor(Color.DKGRAY);
    this.index = index;
    LinearLayout current = layouts[index];
    FontIconView newImg = current.findViewWithTag(FontIconView.class);
    TextView newTxt = current.findViewWithTag("tabText");
    newImg.setActive();
    newTxt.setTextColor(getColor(R.color.base));
  }

  @Override
  public void pageLoaded() {

  }
}
