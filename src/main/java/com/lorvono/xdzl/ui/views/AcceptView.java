package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The consent box of the login screen (its text comes from the layout). The user ticks it by
 * tapping; shake() draws attention to it when a login is tried unticked.
 */
public class AcceptView extends AppCompatCheckBox {

    public AcceptView(Context context) {
        super(context);
    }

    public AcceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCheck() {
        return isChecked();
    }

    /**
     * Three quick horizontal swings of 10 px within half a second.
     */
    public void shake() {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(500);
        startAnimation(animation);
    }
}
