/*
 * Draws a white bar two pixels tall and as wide as the screen along the top of the view. Both
 * constructors build the paint and the rectangle once, so onDraw only draws.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LiveProcessView extends View {

  private Paint paint;

  private RectF rect;

  public LiveProcessView(Context context) {
    super(context);
    init();
    loadRect();
  }

  public LiveProcessView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
    loadRect();
  }

  private void init() {
    paint = new Paint();
    paint.setColor(Color.WHITE);
  }

  private void loadRect() {
    // The width comes from the screen width at construction, so it does not follow the view's own
    // size or a later rotation.
    rect = new RectF(0, 0, UIUtil.getScreenWidth(getContext()), 2);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Corner radii of 0 make this a plain rectangle.
    canvas.drawRoundRect(rect, 0, 0, paint);
    super.onDraw(canvas);
  }
}
