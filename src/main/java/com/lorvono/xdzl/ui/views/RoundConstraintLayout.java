/*
 * Clips a ConstraintLayout's background and children to a rounded rectangle and optionally strokes
 * a border. Radius, clipping, border color and border width come from XML attributes, and
 * setRadius can change the radius later. On Android P and above, drawing clips the canvas to the
 * rounded path. Below P, it draws into an offscreen layer and then masks that layer with the path
 * using DST_IN. draw handles the background and border, and dispatchDraw clips the children the
 * same way.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvono.xdzl.R;

/**
 * 支持圆角的ConstraintLayout
 */
public class RoundConstraintLayout extends ConstraintLayout {
    private Path mPath;
    private Paint mPaint;
    /**
     * Full view bounds, set in onSizeChanged; it stays empty until the first layout, so the path
     * and layer are empty before that.
     */
    private RectF mRectF;
    private float mRadius;

    /**
     * 是否需要剪裁背景
     */
    private boolean isClipBackground;

    /**
     * 加上描边效果的颜色
     */
    private int borderColor;

    /**
     * 加上描边效果的宽度
     */
    private float borderWidth;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout);
        // Defaults: radius 0, clipping on, black border and width 0, which means no border is
        // drawn.
        mRadius = ta.getDimension(R.styleable.RoundConstraintLayout_edgeRadius, 0);
        isClipBackground = ta.getBoolean(R.styleable.RoundConstraintLayout_isClipBackground, true);
        borderColor = ta.getColor(R.styleable.RoundConstraintLayout_edgeColor, Color.BLACK);
        borderWidth = ta.getDimension(R.styleable.RoundConstraintLayout_edgeWidth, 0);
        ta.recycle();
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();
        // DST_IN keeps existing pixels only where the path is painted, so drawing the rounded path
        // clears everything outside the corners.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setRadius(float radius) {
        mRadius = radius;
        postInvalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawWithClipPath(canvas);
        } else {
            drawWithLayerMask(canvas);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDrawWithClipPath(canvas);
        } else {
            dispatchDrawWithLayerMask(canvas);
        }
    }

    private void drawWithLayerMask(Canvas canvas) {
        if (isClipBackground) {
            // The offscreen layer lets the DST_IN mask erase only this view's pixels, not what
            // lies beneath it.
            canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.drawPath(genPath(), mPaint);
            drawBorder(canvas);
            canvas.restore();
        } else {
            // Without clipping, the border is drawn first and the background is drawn over it.
            drawBorder(canvas);
            super.draw(canvas);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void drawWithClipPath(Canvas canvas) {
        if (isClipBackground) {
            canvas.save();
            // On P and above, clipPath handles the rounding directly, so no layer or mask paint is
            // needed.
            canvas.clipPath(genPath());
            drawBorder(canvas);
            super.draw(canvas);
            canvas.restore();
        } else {
            drawBorder(canvas);
            super.draw(canvas);
        }
    }

    /**
     * 描边
     *
     * @param canvas 画布
     */
    private void drawBorder(Canvas canvas) {
        // A width of 0 or less skips the border entirely.
        if (borderWidth > 0) {
            //绘制自己的border
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            RectF borderRectF = new RectF();
            // Insets the stroke by 1 px at the left and top and 2 px at the right and bottom, so
            // the border sits inside the view.
            borderRectF.set(1, 1, this.getWidth() - 2, this.getHeight() - 2); //使之内缩
            // Its own stroke paint: the corner mask's DST_IN paint would only cut pixels.
            canvas.drawRoundRect(borderRectF, mRadius, mRadius, borderPaint);
        }
    }

    /**
     * Children are masked separately because ViewGroup can draw them without going through draw.
     */
    private void dispatchDrawWithLayerMask(Canvas canvas) {
        canvas.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(genPath(), mPaint);
        canvas.restore();
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private void dispatchDrawWithClipPath(Canvas canvas) {
        canvas.save();
        canvas.clipPath(genPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Reuses one Path object and rebuilds it on each call from the current bounds and radius.
     */
    private Path genPath() {
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        return mPath;
    }

}
