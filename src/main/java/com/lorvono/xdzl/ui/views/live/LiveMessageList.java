/*
 * A RecyclerView adapter that holds chat messages in the order they were added. addMessage creates
 * the list lazily, drops messages with blank text and refreshes every row on each add. Each row
 * shows an avatar box only when an avatar URL is present. The row text is the user name as a
 * colored prefix followed by the message, both HTML-escaped before being parsed as HTML.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.LiveMessage;
import com.lorvono.xdzl.ui.views.RoundConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LiveMessageList extends RecyclerView.Adapter<LiveMessageList.LiveMessageListHolder> {

    private Context context;
    /**
     * Null until the first addMessage call. getItemCount and onBindViewHolder treat null as empty.
     */
    private List<LiveMessage> list;

    public LiveMessageList(Context context) {
        this.context = context;
    }

    public void addMessage(LiveMessage liveMessage) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // With one argument this is true only for non-blank text, so a message of null, "" or "  "
        // is not added.
        if (StringUtils.isNoneBlank(liveMessage.getMsg())) {
            list.add(liveMessage);
            // notifyDataSetChanged rebinds every row, not just the new one.
            notifyDataSetChanged();
            scrollToBottom();
        }
    }

    private void scrollToBottom() {
    }

    @NonNull
    @Override
    public LiveMessageList.LiveMessageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.live_message_item,
                parent, false);
        return new LiveMessageListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveMessageList.LiveMessageListHolder holder, int position) {
        // Binds nothing when the position is beyond the list.
        if (list != null && list.size() > position) {
            holder.setMessage(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    static class LiveMessageListHolder extends RecyclerView.ViewHolder {

        private Context context;
        private RoundConstraintLayout avatarBoxView;
        private ImageView avatarView;
        private TextView textView;

        public LiveMessageListHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.avatarView = itemView.findViewById(R.id.avatar);
            this.textView = itemView.findViewById(R.id.message_text);
            this.avatarBoxView = itemView.findViewById(R.id.avatar_box);
        }

        public void setMessage(LiveMessage liveMessage) {
            if (liveMessage != null) {
                if (StringUtils.isNotBlank(liveMessage.getUserAvatar())) {
                    Glide.with(context).load(liveMessage.getUserAvatar())
                            .into(avatarView);
                    avatarBoxView.setVisibility(View.VISIBLE);
                } else {
                    avatarBoxView.setVisibility(View.GONE);
                }

                String userName = liveMessage.getUserName();
                String msg = liveMessage.getMsg();
                String html = "";
                // Example: user "A<b" with message "hi" gives a colored "A&lt;b:  " followed by
                // "hi", so markup typed by users appears as literal text.
                if (StringUtils.isNoneBlank(userName)) {
                    html += "<font color='#FCB930'>" + TextUtils.htmlEncode(userName) + ":  </font>";
                }
                if (StringUtils.isNoneBlank(msg)) {
                    html += TextUtils.htmlEncode(msg);
                }
                // When both name and message are blank, the TextView keeps whatever text it
                // already shows.
                if (StringUtils.isNoneBlank(html)) {
                    textView.setText(Html.fromHtml(html));
                }
            }
        }
    }
}
