/*
 * Adds a settable left icon to an AppCompat button. setIcon loads the drawable, gives it fixed 16
 * × 16 pixel bounds and installs it as the left compound drawable. Drawing is otherwise the
 * button's own.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class QlImageButton extends AppCompatButton {
    /**
     * Stores the last resource id given to setIcon, or -1 if none has been set.
     */
    private int icon = -1;

    public QlImageButton(Context context) {
        super(context);
    }

    public QlImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QlImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(int res){
        this.icon = res;
        Drawable drawable = getResources().getDrawable(this.icon);
        // setCompoundDrawables uses the drawable's bounds as they are, so without these bounds the
        // icon would have no size; 16 here is pixels, not dp.
        drawable.setBounds(0, 0, 16, 16);
        this.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
