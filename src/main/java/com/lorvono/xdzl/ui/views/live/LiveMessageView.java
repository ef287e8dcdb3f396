/*
 * A chat panel that hosts LiveMessageList in a vertical RecyclerView. The attribute-set
 * constructor inflates and binds the layout, then posts setup that creates the adapter, seeds it
 * with a fixed system welcome message and attaches it. Both addMessage overloads do nothing until
 * that posted setup has run, because list is null before then. After adding, they scroll to the
 * last row.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.LiveMessage;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class LiveMessageView extends ConstraintLayout {

    @BindView(R.id.list)
    RecyclerView listView;
    private LiveMessageList list;
    private LinearLayoutManager layoutManager;

    public LiveMessageView(Context context) {
        super(context);
    }

    public LiveMessageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ButterKnife.bind(layoutInflater.inflate(R.layout.live_message_list, this));
        loadList();
    }

    private void loadList() {
        // post defers the setup to the view's UI queue instead of running it inside the
        // constructor.
        post(() -> {
            list = new LiveMessageList(getContext());
            layoutManager = new LinearLayoutManager(getContext());
            listView.setLayoutManager(layoutManager);

            LiveMessage liveMessage = new LiveMessage();
            liveMessage.setUserName("系统");
            liveMessage.setMsg("欢迎进入直播间，请规范用词，文明用语，禁止不当言论、肢体动作。");
            liveMessage.setType(TIMConversationType.Group);

            list.addMessage(liveMessage);
            listView.setAdapter(list);
        });
    }

    public void addMessage(List<TIMMessage> messages) {
        if (messages != null && list != null) {
            // Each message is converted with LiveMessage.from. The adapter drops any with blank
            // text, so the count can grow by less than the batch size.
            messages.forEach((item) -> {
                list.addMessage(LiveMessage.from(item));
            });
            // Scrolls once after the whole batch rather than after each message.
            listView.scrollToPosition(list.getItemCount() - 1);
        }
    }

    public void addMessage(LiveMessage message) {
        if (list != null) {
            list.addMessage(message);
            listView.scrollToPosition(list.getItemCount() - 1);
        }
    }
}
