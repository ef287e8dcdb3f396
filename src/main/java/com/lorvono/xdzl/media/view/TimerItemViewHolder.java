/*
 * Holds the name and time text views of one clip-length item, found by the ids that
 * VideoClipTimerSelectView gives them when it builds the item, plus a reference to that owning
 * view.
 */
package com.lorvono.xdzl.media.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class TimerItemViewHolder extends RecyclerView.ViewHolder {
    final VideoClipTimerSelectView owner;
    TextView nameText;
    TextView timeText;

    public TimerItemViewHolder(VideoClipTimerSelectView videoClipTimerSelectView, @NonNull View itemView) {
        super(itemView);
        owner = videoClipTimerSelectView;
        this.nameText = itemView.findViewById(VideoClipTimerSelectView.NAME_TEXT_ID);
        this.timeText = itemView.findViewById(VideoClipTimerSelectView.TIME_TEXT_ID);
    }

}
