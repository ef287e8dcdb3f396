/*
 * A View that reads indicator settings from XML attributes: count, spacing, inactive color and
 * active color, each with a default. Only the attribute-set constructor loads them. The plain
 * constructor leaves every field at its zero value.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvono.xdzl.R;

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
            // Each default applies when its attribute is absent.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LivePagerIndicator);
            this.count = typedArray.getColor(R.styleable.LivePagerIndicator_count, 0xFF444444);
            // getDimension returns pixels converted from the attribute's unit, and 10 pixels when
            // the attribute is absent.
            this.divide = typedArray.getDimension(R.styleable.LivePagerIndicator_divide, 10.0f);
            this.inactiveColor = typedArray.getColor(R.styleable.LivePagerIndicator_inactiveColor, Color.GRAY);
            this.activeColor = typedArray.getColor(R.styleable.LivePagerIndicator_activeColor, Color.WHITE);
        }
    }

}
