package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvono.xdzl.R;

/**
 * Reads indicator settings from XML. The fields stay zero when no attributes are given.
 */
class LivePagerIndicator extends View {

    private int count;

    private float divide;

    private int inactiveColor;

    private int activeColor;

    private Paint emptyPaint;

    private Paint currentPoint;

    public LivePagerIndicator(Context context) {
        super(context);
    }

    public LivePagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Indices follow the attribute order in R.styleable.LivePagerIndicator. Each default
            // applies when its attribute is absent.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LivePagerIndicator);
            this.count = typedArray.getColor(1, 0xFF444444);
            // The default gap is 10 pixels, since getDimension returns pixels.
            this.divide = typedArray.getDimension(2, 10.0f);
            this.inactiveColor = typedArray.getColor(3, 0xFF888888);
            this.activeColor = typedArray.getColor(0, 0xFFFFFFFF);
        }
    }

}
