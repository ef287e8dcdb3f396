/*
 * Draws a round record-style button: a translucent light-gray ring with a translucent blue filled
 * disc inside it. Both circles are sized from the measured width. Because super.onDraw is not
 * called, the button's own text is not drawn. The XML constructor also clears the background so
 * only the circles show.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class RoundButton extends Button implements View.OnTouchListener {

    public RoundButton(Context context) {
        super(context);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute constructor clears the background; a button made in code keeps the
        // theme's default background behind the circles.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ctlWidth = this.getMeasuredWidth();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //先画外部圆环
        paint.setColor(Color.argb(200, 222, 222, 222));
        paint.setAlpha(200);
        // Stroke is a twentieth of the width; for width 200 it is 10 px.
        paint.setStrokeWidth(ctlWidth / 20F);
        paint.setStyle(Paint.Style.STROKE);

        float middle = ctlWidth / 2F;
        // The vertical centre also uses the width, so the circles sit centred only when height
        // equals width. For width 200 the ring's radius is 100 − 10 = 90.
        canvas.drawCircle(middle, middle, middle - ctlWidth / 20F, paint);

        //画内部实圆
        paint.setColor(Color.argb(200, 124, 176, 250));
        paint.setStyle(Paint.Style.FILL);
        // For width 200 the disc's radius is 100 − 25 = 75, leaving a gap inside the ring.
        canvas.drawCircle(middle, middle, middle - ctlWidth / 8F, paint);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; at density 2, 10 dp gives
        // 20.5, which becomes 20.
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the event is not consumed here and normal button handling continues.
        return false;
    }
}
