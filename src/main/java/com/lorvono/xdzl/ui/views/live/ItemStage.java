/*
 * A pager page that lists feed items and offers a sync button and a shop button. When it becomes
 * active it fetches feeds from the injected service. Once the request ends it sets up the
 * RecyclerView with an ItemList adapter on the UI queue, and selecting an item opens a content
 * dialog. The sync button sends a system message asking to show the item window and swaps the
 * button's background. Becoming inactive restores that background. The shop button hands the
 * session to another installed app through a package-limited intent, or shows a warning dialog
 * when that app is missing.
 */
package com.lorvono.xdzl.ui.views.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.Callback;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.LiveAction;
import com.lorvono.xdzl.model.ProgramConst;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.SyncAction;
import com.lorvono.xdzl.service.FeedsService;
import com.lorvono.xdzl.ui.dialog.LiveItemContentDialog;
import com.lorvono.xdzl.ui.views.FontIconView;
import com.lorvono.xdzl.utils.AppUtils;
import com.lorvono.xdzl.utils.ImManager;

public class ItemStage extends BasePager {

    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.sync_btn)
    FontIconView syncBtn;

    @Service
    FeedsService service;

    /**
     * Last result of loadItems. It is null until a load succeeds, and a failed load leaves
     * whatever an earlier load set.
     */
    private Feeds[] feeds;

    public ItemStage(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ButterKnife.bind(layoutInflater.inflate(R.layout.item_stage, this));
    }

    @Override
    public PagerType getType() {
        return PagerType.Item;
    }

    @Override
    public void active() {
        // post moves the list setup onto the view's UI queue, whichever thread the service calls
        // back on. A fresh layout manager and adapter are built on every activation.
        Callback callback = () -> post(() -> {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            listView.setLayoutManager(layoutManager);
            ItemList itemList = new ItemList(getContext());
            // The adapter receives whatever feeds holds when the callback runs, which is null if
            // no load has succeeded yet.
            itemList.setFeeds(feeds);
            itemList.setItemSelectListener((feeds) -> {
                LiveItemContentDialog dialog = new LiveItemContentDialog(getContext(), feeds);
                dialog.show();
            });
            listView.setAdapter(itemList);
        });
        loadItems(callback);
    }

    public void loadItems(Callback callback) {
        // Calls the service with the arguments 1 and 30. Both outcomes run the callback, so the
        // list is rebuilt even after a failure, and only success replaces feeds.
        service.getFactoryFeedsList(1, 30,
                new ResponseResult<Feeds[]>() {
                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        callback.execute();
                    }

                    @Override
                    public void onSuccess(Feeds[] result) {
                        feeds = result;
                        callback.execute();
                    }
                });
    }

    @Override
    public void inactive() {
        // Puts back the default background that the sync click replaced, on the UI queue.
        post(() -> {
            syncBtn.setBackground(getResources().getDrawable(R.drawable.live_round_color_bg));
        });
    }

    @OnClick({R.id.sync_btn, R.id.open_shop_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.sync_btn:
                // Builds a window-show action for the item resource on the activity stage and
                // sends it as a system message through the IM singleton's message manager.
                SyncAction syncAction = new SyncAction(LiveAction.windowShow, ProgramConst.ResType.item, ProgramConst.StageType.Activity);
                ImManager.getInstance().getMessageManager().sendSystemMessage(syncAction);
                // The changed background stays until inactive() resets it.
                syncBtn.setBackground(getResources().getDrawable(R.drawable.live_red_round_color_bg));
                break;
            case R.id.open_shop_btn:
                // The package name comes from a string resource and serves both as the install
                // check and as the intent's package restriction.
                String zhiNvPackage = getContext().getString(R.string.zhinv_app_id);
                if (AppUtils.isInstall(getContext(), zhiNvPackage)) {
                    // The intent carries only data, with no action, and is limited to the app's
                    // package, so only that app receives the session.
                    Intent intent = new Intent();
                    String session = com.lorvono.xdzl.model.Context.getSession();
                    intent.setData(Uri.parse("zhinv://publish_item?session=" + session));
                    intent.setPackage(zhiNvPackage);
                    getContext().startActivity(intent);
                } else {
                    showWarnAlert();
                }
                break;
        }
    }

    /**
     * Shows a modal dialog with one button whose click only cancels the dialog.
     */
    void showWarnAlert() {
        // 使用Builder模式来创建 Dialog
        new AlertDialog.Builder(getContext())
                .setMessage("您还没有下载织女APP，请先下载织女APP")
                .setTitle("提示")
                .setPositiveButton("确定",
                        (dialog, id) -> dialog.cancel())
                .create().show();
    }
}
