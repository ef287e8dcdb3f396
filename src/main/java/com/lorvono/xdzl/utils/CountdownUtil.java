package com.lorvono.xdzl.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Runs a countdown on a "get code" button: it shows the remaining seconds in the counting colour
 * and stays disabled, then gets back its text and normal colour and is enabled again.
 */
public class CountdownUtil {

    private final TextView view;
    private long countDownMillis = 60000;
    private int normalColorRes;
    private int countingColorRes;

    public CountdownUtil(TextView view) {
        this.view = view;
    }

    public CountdownUtil setCountDownMillis(long millis) {
        this.countDownMillis = millis;
        return this;
    }

    /**
     * Colour resource ids: normal (after the countdown) and counting.
     */
    public CountdownUtil setCountDownColor(int normalColorRes, int countingColorRes) {
        this.normalColorRes = normalColorRes;
        this.countingColorRes = countingColorRes;
        return this;
    }

    /**
     * Not installed on the view: the view keeps its own click handler (the one that requests a
     * code), which a disabled view does not fire while the countdown runs.
     */
    public CountdownUtil setOnClickListener(View.OnClickListener onClickListener) {
        return this;
    }

    public CountdownUtil start() {
        CharSequence text = view.getText();
        view.setEnabled(false);
        view.setTextColor(ContextCompat.getColor(view.getContext(), countingColorRes));
        new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setTextColor(ContextCompat.getColor(view.getContext(), normalColorRes));
                view.setEnabled(true);
            }
        }.start();
        return this;
    }
}
