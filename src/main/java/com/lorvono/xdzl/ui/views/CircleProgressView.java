/*
 * Draws a progress indicator: a half-transparent black backdrop over the whole view, a circle
 * centred in it, and a white filled pie slice whose sweep grows with the progress value.
 * setProgress stores a percentage and posts a redraw, which can be requested from any thread. Each
 * onDraw recomputes the centre, paints and oval from the view's current size.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleProgressView extends View {
    /**
     * Radius in raw pixels, not scaled by screen density.
     */
    private int radius = 60;
    /**
     * Percentage, read as 0 to 100; values outside that range are not clamped.
     */
    private float progress = 0;

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    private void init() {
    }

    private Point getCenter() {
        Point center = new Point();
        center.x = getWidth() / 2;
        center.y = getHeight() / 2;
        return center;
    }

    private Paint getBgPaint() {
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.BLACK);
        bgPaint.setAlpha(127);
        return bgPaint;
    }

    private Paint getCirclePaint() {
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setAlpha(127);
        circlePaint.setStrokeWidth(1);
        return circlePaint;
    }

    private Paint getProgressPaint() {
        Paint progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.FILL);
        return progressPaint;
    }

    private float getProgress() {
        // Turns the percentage into a fraction; 50 gives 0.5, which onDraw turns into a 180-degree
        // sweep.
        return (float) (progress / 100.0);
    }

    private RectF getProgressOval() {
        RectF rectF = new RectF();
        Point center = getCenter();
        // For a 200 by 150 view the centre is (100, 75) and the oval is (40, 15, 160, 135).
        rectF.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        return rectF;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Point center = getCenter();
        // Drawn in order backdrop, circle, slice, each painted over the one before.
        canvas.drawRect(0, 0, getWidth(), getHeight(), getBgPaint());
        // The circle paint keeps the default fill style, so this is a filled translucent white
        // disc under the slice.
        canvas.drawCircle(center.x, center.y, radius, getCirclePaint());
        // A start angle of 0 is the three o'clock position and the sweep runs clockwise; useCenter
        // true closes the arc into a wedge.
        canvas.drawArc(getProgressOval(), 0, getProgress() * 360, true, getProgressPaint());
    }
}
