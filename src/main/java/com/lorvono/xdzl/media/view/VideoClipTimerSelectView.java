/*
 * A horizontal picker of clip lengths built on AbstractHorizontalRcView. getItems supplies 15, 30,
 * 60 and 90 seconds plus 0, which is shown as the original video with its duration underneath.
 * Items are built in code as two TextViews with fixed ids and wrapped in TimerItemViewHolder.
 * activeView makes the chosen item's name black and bold and restores the previous one.
 * setOriginTimer formats a millisecond duration as mm:ss and rebinds, so the original-video item
 * shows it.
 */
package com.lorvono.xdzl.media.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.AbstractHorizontalRcView;

import java.util.Arrays;
import java.util.List;

/**
 * 视频裁剪时间选择
 */
public class VideoClipTimerSelectView extends AbstractHorizontalRcView<Integer> {

    /**
     * 0 stands for the original video: bind gives it the original-video label and makes its
     * duration line visible.
     */
    Integer []timerItems = {15,30,60,90,0};

    /**
     * These are set as view ids on the item's text views; TimerItemViewHolder looks them up by
     * the same ids.
     */
    static final int NAME_TEXT_ID = 0;
    static final int TIME_TEXT_ID = 1;

    /**
     * Shown under the original-video item; it stays 00:00 until setOriginTimer is called.
     */
    private String originDuration = "00:00";


    public VideoClipTimerSelectView(Context context) {
        super(context);
        init();
    }

    public VideoClipTimerSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoClipTimerSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    @Override
    public List<Integer> getItems() {
        return Arrays.asList(timerItems);
    }


    /**
     * The item last passed to activeView, or null before the first call.
     */
    private View currView;
    @Override
    public void activeView(View view) {
        // The previous item is reset before the new one is styled. If the same view is passed
        // again, it is reset and then restyled, so it ends up active.
        if(currView!=null){
            TextView contentText = currView.findViewById(NAME_TEXT_ID);
            contentText.setTextColor(getContext().getColor(R.color.darkGary));
            TextPaint paint = contentText.getPaint();
            paint.setFakeBoldText(false);
        }
        TextView contentText = view.findViewById(NAME_TEXT_ID);
        contentText.setTextColor(getContext().getColor(R.color.black));
        TextPaint paint = contentText.getPaint();
        paint.setFakeBoldText(true);
        this.currView = view;
    }

    @Override
    protected IAdapter loadIAdapter() {
        return new IAdapter<TimerItemViewHolder>() {
            @Override
            public TimerItemViewHolder createViewItem(ViewGroup parent, int viewType) {
                LinearLayout itemLayout = new LinearLayout(getContext());
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
                itemLayout.setOrientation(LinearLayout.VERTICAL);
                // The padding is 20 px on each side, not dp, so the spacing between items varies
                // with screen density.
                itemLayout.setPadding(20,0,20,0);

                TextView nameText = new TextView(getContext());
                nameText.setId(NAME_TEXT_ID);
                nameText.setTextColor(getContext().getColor(R.color.darkGary));
                nameText.setGravity(Gravity.CENTER);
                nameText.setTextSize(14);
                itemLayout.addView(nameText);

                TextView timeText = new TextView(getContext());
                timeText.setId(TIME_TEXT_ID);
                timeText.setTextColor(getContext().getColor(R.color.darkGary));
                timeText.setGravity(Gravity.CENTER);
                timeText.setTextSize(10);
                // INVISIBLE keeps the line's space, so items without a duration lay out at the
                // same height as the one with it.
                timeText.setVisibility(View.INVISIBLE);
                itemLayout.addView(timeText);
                itemLayout.setGravity(Gravity.CENTER);
                return new TimerItemViewHolder(VideoClipTimerSelectView.this,itemLayout);
            }

            @Override
            public void onBindViewHolder(TimerItemViewHolder timerItemViewHolder, int position, Integer timer) {
                // A positive value shows as seconds, for example 30s; 0 shows the original-video
                // label instead.
                timerItemViewHolder.nameText.setText(timer>0?timer+"s":"原视频");
                if(timer==0){
                    timerItemViewHolder.timeText.setText(originDuration);
                    timerItemViewHolder.timeText.setVisibility(VISIBLE);
                }
            }
        };
    }

    /**
     * duration is in milliseconds; the rebind makes the original-video item show the new text.
     */
    public void setOriginTimer(int duration) {
        originDuration = dealTimer(duration);
        notifyDataSetChanged();
    }

    /**
     * Example: 125,000 ms is 125 s, giving second 5 and min 2, so the result is 02:05. Minutes
     * above 99 print in full, so 6,000,000 ms gives 100:00.
     */
    private String dealTimer(int time) {
        int seconds = time/1000;
        int second = seconds % 60;
        int min = (seconds - second)/60;
        String mm = String.valueOf(min);
        String ss = String.valueOf(second);
        if(second<10) ss = "0"+ss;
        if(min<10) mm = "0"+mm;

        return mm+":"+ss;
    }
}
