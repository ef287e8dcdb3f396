/*
 * Shows a shop's retail items as a paged, selectable grid beside a category list, loading
 * everything through services once the shop is known. onCreateView injects the views, sets up the
 * refresh layout and the grid adapter, then asks ShopService for the shop. Its success stores the
 * shop and starts fetchCategory and fetchItems for page one with no category. Both fetches hand
 * results to the handler through notifyMessage (what 1 for categories, what 2 for items), which
 * calls initCategory or loadItemData. The page field is shared: fetchItems sets it, load-more
 * increments it, and loadItemData reads it to choose between replacing and appending.
 */
package com.lorvono.xdzl.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.common.listeners.ItemListChangeListener;
import com.lorvono.xdzl.common.listeners.SelectListener;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.RetailCategory;
import com.lorvono.xdzl.model.RetailItem;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.model.StandardCategory;
import com.lorvono.xdzl.service.CategoryService;
import com.lorvono.xdzl.service.ItemService;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.service.ShopService;
import com.lorvono.xdzl.ui.activity.login.LoginActivity;
import com.lorvono.xdzl.ui.views.CategoryListView;
import com.lorvono.xdzl.ui.views.ItemCardLayout;
import com.lorvono.xdzl.utils.AutoUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.publish_item_list)
public class ItemListFragment extends Fragment {
    private String tag = ItemListFragment.class.getSimpleName();
    private Context context = null;

    /**
     * First page number; a fetch for this page replaces the list, and any higher page appends to
     * it.
     */
    private final int INIT_PAGE = 1;
    /**
     * Id of the synthetic all-items category, and the category id sent when no category is given.
     */
    private final long DEFAULT_CATEGORY_ID = 0L;
    private final int PAGE_SIZE = 20;

    private ItemService itemService;
    /**
     * Backing list of the grid adapter, created in the constructor; the adapter reads it live on
     * every call.
     */
    private List<RetailItem> items;
    /**
     * Items the user has ticked; a tap adds an item if absent and removes it if present.
     */
    private List<RetailItem> selectedItems;
    /**
     * Shared instance: after the first call getInstance returns this same object, so the session
     * argument is stored only when it is first created.
     */
    private static ItemListFragment fragment;
    private CategoryService categoryService;
    private BaseAdapter baseAdapter;
    private Shop shop;
    private StandardCategory category;
    /**
     * Page last requested; it starts at 1, a load-more raises it by one, and a failed later page
     * lowers it again.
     */
    private int page = INIT_PAGE;
    private ItemListChangeListener itemListChangeListener;

    @ViewInject(R.id.item_list_box)
    FrameLayout rootView;
    @ViewInject(R.id.category_list_view)
    CategoryListView categoryListView;
    @ViewInject(R.id.recyclerLayout)
    SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.item_list)
    GridView itemListView;
    private Handler handler;

    /**
     * Later calls ignore the session passed in and only reset the selection through clearData.
     */
    public static ItemListFragment getInstance(String session) {
        if (fragment == null) {
            fragment = new ItemListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("session", session);
            fragment.setArguments(bundle);
        }
        fragment.clearData();
        return fragment;

    }

    /**
     * Resets only the selection; loaded items, page and category stay as they were.
     */
    private void clearData() {
        selectedItems = new ArrayList<>();
    }

    /**
     * Choosing a category reloads the grid from page one filtered by that category.
     */
    private void initCategory(List<StandardCategory> categories) {
        categoryListView.setSelectListener(new CategoryListView.CategorySelectListener() {
            @Override
            public void select(StandardCategory category) {
                fetchItems(shop, category, INIT_PAGE);
            }
        });
        categoryListView.setData(categories);
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context).setEnableLastTime(true));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh does not refetch anything; it only closes the header after 2000
                // ms.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request, and fetchItems stores it, so
                // loadItemData appends the result. Before the shop has arrived there is nothing to
                // load yet.
                if (shop == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                fetchItems(shop, category, ++page);
            }
        });

    }

    private void initItemListView() {
        // getCount, getItem and getItemId all index into items, so notifyDataSetChanged after
        // items changes is enough to redraw.
        baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int i) {
                return items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return items.get(i).getId();
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                ItemCardLayout item = new ItemCardLayout(context, items.get(i));
                if (selectedItems.contains(items.get(i))) {
                    item.selectItem(item); // a rebuilt card shows the item's selection
                }
                item.setSelectListener(new SelectListener<ItemCardLayout>() {
                    @Override
                    public boolean execute(ItemCardLayout view, View v, boolean checked, Map<String, Object> args) {
                        // The toggled item comes from the card's args under "item", not from
                        // position i, and contains/remove rely on RetailItem equality.
                        RetailItem retailItem = (RetailItem) args.get("item");
                        if (!selectedItems.contains(retailItem)) {
                            selectedItems.add(retailItem);
                        } else {
                            selectedItems.remove(retailItem);
                        }
                        // The listener receives the live selectedItems list; it must have been set
                        // through addItemListChangeListener before the first tap, as it is called
                        // without a null check.
                        itemListChangeListener.change(selectedItems);
                        return true;
                    }
                });
                return item;
            }
        };
        itemListView.setAdapter(baseAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the @ContentView layout and fills the @ViewInject fields; this must run before
        // initRefreshLayout and initItemListView, which use those views.
        View root = x.view().inject(this, inflater, container);
        context = getActivity().getBaseContext();
        AutoUtils.auto(root);
        initRefreshLayout();
        initItemListView();
        // Created here on the UI thread, so queued messages from the fetch callbacks are handled
        // on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        initCategory((List<StandardCategory>) msg.obj);
                        break;
                    case 2:
                        loadItemData((List<RetailItem>) msg.obj);
                        break;
                }
            }
        };
        ServiceFactory.getService(ShopService.class).getShop(new ResponseResult() {
            @Override
            public void onFailure(String code, String msg) {
                // For failure code "1004" the current activity's intent is redirected to
                // LoginActivity and the activity finishes; other codes show the message as a toast
                // on the UI thread.
                if ("1004".equals(code)) {
                    Intent intent = getActivity().getIntent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getActivity(), msg);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data) {
                Shop shop = ((JSONObject) data).toJavaObject(Shop.class);
                // The shop is stored before any fetch starts so that load-more, which checks shop,
                // can request later pages.
                ItemListFragment.this.shop = shop;
                fetchCategory(shop);
                // A null category means items are requested with category id 0 and any remembered
                // category is cleared.
                fetchItems(shop, null, INIT_PAGE);
            }
        });

        return root;
    }

    private void fetchCategory(Shop shop) {
        categoryService.getShopCategory(shop.getId(), new ResponseResult() {
            @Override
            public void onFailure(String code, String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                RetailCategory retailCategory = ((JSONObject) data).toJavaObject(RetailCategory.class);
                // With no category data nothing is posted, so the category list is never filled.
                if (retailCategory == null) {
                    return;
                }
                StandardCategory[] standardCategories = retailCategory.getStandards();
                //build all category
                StandardCategory sc = new StandardCategory();
                sc.setId(DEFAULT_CATEGORY_ID);
                sc.setName("全部");
                List<StandardCategory> categories = new ArrayList<>();
                categories.add(sc);
                if (ArrayUtils.isNotEmpty(standardCategories)) {
                    categories.addAll(Arrays.asList(standardCategories));
                }
                // Removes only the first entry named "未分类"; every category must have a non-null
                // name here.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).getName().equals("未分类")) {
                        categories.remove(i);
                        break;
                    }
                }
                notifyMessage(1, categories);
            }
        });
    }

    /**
     * Example: with page 1 the list is cleared and the 20 new items replace it; with page 3 the
     * new items are appended after the earlier 40.
     */
    private void loadItemData(List<RetailItem> rItems) {
        if (page == INIT_PAGE){
            items.clear();
        }
        items.addAll(rItems);
        baseAdapter.notifyDataSetChanged();
        if (page == INIT_PAGE) {
            refreshLayout.finishRefresh(2000);
        } else {
            refreshLayout.finishLoadMore(2000);
        }
    }

    /**
     * Stores page first, so the callbacks and loadItemData see the page this request was made for.
     */
    private void fetchItems(Shop shop, StandardCategory category, int page) {
        this.page = page;
        long categoryId = DEFAULT_CATEGORY_ID;
        if (category != null) {
            // Unmarks the previous category when a different one is chosen, so only the newest
            // choice shows as selected.
            if (this.category != null && this.category.getId() != category.getId()) {
                this.category.setSelected(false);
            }
            this.category = category;
            category.setSelected(true);
            categoryId = category.getId();
        }
        // Repeated outside the if so that a null category also clears the remembered one;
        // load-more reuses whatever is stored here.
        this.category = category;
        // Example: a second page asks for items 21 to 40, filtered by shop id, category id and
        // shop uid.
        itemService.getItemList(page, PAGE_SIZE, shop.getId(), categoryId, shop.getUid(), new ResponseResult() {
            @Override
            public void onFailure(String code, String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getActivity(), msg);
                        // A failed next page is asked for again by the next pull.
                        if (page > INIT_PAGE) {
                            ItemListFragment.this.page = page - 1;
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                // The item service delivers the page as a JSON array, converted to RetailItem
                // objects only when it is posted.
                JSONArray jsonArray = (JSONArray) data;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty first page (a category without items) empties the list; a
                        // null or empty later page leaves it unchanged and only closes the
                        // load-more footer.
                        if (jsonArray != null && (jsonArray.size() > 0 || page == INIT_PAGE)) {
                            notifyMessage(2, jsonArray.toJavaList(RetailItem.class));
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                });
            }
        });
    }

    /**
     * Message.obtain(handler) makes the handler the target, and sendToTarget queues the message,
     * so handleMessage runs later on the handler's thread rather than inline.
     */
    private void notifyMessage(int msgId, Object data) {
        Message message = Message.obtain(handler);
        message.what = msgId;
        message.obj = data;
        message.sendToTarget();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addItemListChangeListener(ItemListChangeListener listChangeListener) {
        this.itemListChangeListener = listChangeListener;
    }

    /**
     * Lists and services are created with the object rather than the view, so they survive the
     * view being rebuilt on the shared instance.
     */
    public ItemListFragment() {
        selectedItems = new ArrayList<>();
        items = new ArrayList<>();
        itemService = ServiceFactory.getService(ItemService.class);
        categoryService = ServiceFactory.getService(CategoryService.class);


    }
}
