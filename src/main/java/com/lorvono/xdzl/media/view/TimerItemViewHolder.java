package com.lorvono.xdzl.media.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the two text views built in VideoClipTimerSelectView.
 */
class TimerItemViewHolder extends RecyclerView.ViewHolder {
    final VideoClipTimerSelectView owner;
    TextView nameText;
    TextView timeText;

    public TimerItemViewHolder(VideoClipTimerSelectView videoClipTimerSelectView, @NonNull View itemView) {
        super(itemView);
        owner = videoClipTimerSelectView;
        // Ids 0 and 1 must match NAME_TEXT_ID and TIME_TEXT_ID there.
        this.nameText = itemView.findViewById(0);
        this.timeText = itemView.findViewById(1);
    }

}
