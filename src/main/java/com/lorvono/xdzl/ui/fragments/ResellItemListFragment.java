/*
 * Shows a shop's items in a paged grid beside an expandable category list, and tracks which items
 * the user has picked. onCreateView binds the views, sets up the refresh layout and grid, creates
 * a Handler, then asks ShopService for the shop; on success that starts fetchCategory and the
 * first fetchItems. Both service callbacks post their results through notifyMessage to the
 * Handler, which builds the category list (what 1) or fills the grid (what 2). The page field is
 * shared: fetchItems sets it, load-more advances it, and loadItemData reads it to replace or
 * append. Picking or unpicking a card updates selectedItems and reports the whole list to the
 * ItemListChangeListener.
 */
package com.lorvono.xdzl.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.lorvono.xdzl.ui.views.AnimatedExpandableListView;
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

public class ResellItemListFragment extends Fragment {

    private String tag = ResellItemListFragment.class.getSimpleName();

    private Context context = null;

    @BindView(R.id.item_list)
    GridView itemListView;

    @BindView(R.id.item_list_box)
    FrameLayout rootView;

    @BindView(R.id.recyclerLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Single shared instance returned by getInstance; it lives across screens, so its selection is
     * reset on each getInstance call.
     */
    private static ResellItemListFragment fragment;

    private Handler handler;

    private View selectedCategoryView;
    private CategoryListViewAdapter adapter;

    private BaseAdapter baseAdapter;

    /**
     * First page number; a fetch with this page replaces the list, and any higher page is appended
     * by loadItemData.
     */
    private final int INIT_PAGE = 1;

    /**
     * Category id sent while no category has been picked; the leading "全部" entry built in
     * fetchCategory carries the same id.
     */
    private final long DEFAULT_CATEGORY_ID = 0;

    /**
     * Number of items requested for each page.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Page of the latest request; fetchItems and load-more write it, and a failed later page rolls
     * it back by one.
     */
    private int page = INIT_PAGE;

    private List<RetailItem> items = new ArrayList<>();

    /**
     * Items the user has picked. They are matched with contains and remove, so RetailItem equality
     * decides whether a card counts as picked.
     */
    private List<RetailItem> selectedItems = new ArrayList<>();

    private Shop shop;

    /**
     * Category of the latest explicit pick, reused by load-more; it stays null until a category
     * row is tapped.
     */
    private StandardCategory category;

    /**
     * Background for second-level category rows only; group rows keep the layout's own background.
     */
    private final int COLOR_GRAY = Color.rgb(242, 242, 242);

    private ItemService itemService = ServiceFactory.getService(ItemService.class);

    private CategoryService categoryService = ServiceFactory.getService(CategoryService.class);

    private ItemListChangeListener itemListChangeListener;

    /**
     * Creates the fragment only on the first call, and the session argument is stored then. Later
     * calls return the same instance with its original arguments and only reset the selection.
     */
    public static ResellItemListFragment getInstance(String session) {
        if (fragment == null) {
            fragment = new ResellItemListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("session", session);
            fragment.setArguments(bundle);
        }
        fragment.clearData();
        return fragment;
    }

    private void clearData() {
        // A new list rather than clear(), so a list already handed to the ItemListChangeListener
        // keeps its contents.
        this.selectedItems = new ArrayList<>();
    }

    private void initRefreshLayout() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this.context).setEnableLastTime(true));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this.context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh fetches nothing; it only closes the header after 2000 ms.
                refreshLayout.finishRefresh(2000);
            }
        });
        // The page counter is advanced before the request. fetchItems stores it, and loadItemData
        // uses it to decide between replacing and appending. Before the shop has arrived there is
        // nothing to load yet.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (shop == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                fetchItems(shop, category, ++page);
            }
        });
    }

    private void initItemListView() {
        // The adapter reads the items field directly, so loadItemData only has to change that list
        // and call notifyDataSetChanged.
        this.baseAdapter = new BaseAdapter() {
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
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // Every call builds a new card and ignores the recycled view.
                ItemCardLayout card = new ItemCardLayout(context, items.get(i));
                if (selectedItems.contains(items.get(i))) {
                    card.selectItem(card); // a rebuilt card shows the item's selection
                }
                card.setSelectListener(new SelectListener<ItemCardLayout>() {
                    @Override
                    public boolean execute(ItemCardLayout cardLayout, View v, boolean isSelected, Map<String, Object> args) {
                        // The card passes its item under the "item" key, and a tap toggles it: an
                        // absent item is added and a present one removed, so tapping the same card
                        // twice leaves the list as it was.
                        RetailItem item = (RetailItem) args.get("item");
                        if (!selectedItems.contains(item)) {
                            selectedItems.add(item);
                        } else {
                            selectedItems.remove(item);
                        }
                        // The whole selection goes to the listener after each toggle, so a
                        // listener must have been set through addItemListChangeListener before any
                        // card is tapped.
                        itemListChangeListener.change(selectedItems);
                        return true;
                    }
                });
                return card;
            }
        };
        itemListView.setAdapter(baseAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.publish_item_list, container, false);
        // The activity serves as context for the header, footer, cards and category adapter, so it
        // is set before initRefreshLayout and initItemListView use it.
        this.context = getActivity();
        ButterKnife.bind(this, view);

        initRefreshLayout();
        initItemListView();

        // Created without a Looper argument, so it runs on the thread that runs onCreateView;
        // service callbacks hand their data here, and the views are changed only on that thread.
        // Message 1 carries the category array and message 2 one page of items.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1 :
                        initCategory((StandardCategory[])msg.obj);
                        break;
                    case 2 :
                        loadItemData((List<RetailItem>)msg.obj);
                        break;
                }
            }
        };

        // Everything else waits for the shop, because both the category and item requests need its
        // id, and the item request also needs its uid.
        ServiceFactory.getService(ShopService.class).getShop(new ResponseResult() {
            @Override
            public void onFailure(String status, String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onSuccess(Object data) {
                Shop shop = ((JSONObject) data).toJavaObject(Shop.class);
                // Kept for load-more and category picks, which both call fetchItems with this
                // shop.
                ResellItemListFragment.this.shop = shop;
                fetchCategory(shop);
                // A null category sends DEFAULT_CATEGORY_ID and leaves the category field
                // unchanged.
                fetchItems(shop, null, INIT_PAGE);
            }
        });
        return view;
    }

    private void fetchCategory(Shop shop) {
        categoryService.getShopCategory(shop.getId(), new ResponseResult() {
            @Override
            public void onFailure(String status, String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onSuccess(Object data) {
                RetailCategory retailCategory = ((JSONObject) data).toJavaObject(RetailCategory.class);
                // With no category data, no message is posted and the category list is never
                // built.
                if (retailCategory==null){
                    return;
                }
                StandardCategory[] standards = retailCategory.getStandards();

                // A first entry with id DEFAULT_CATEGORY_ID, so the list starts with "全部" even
                // when standards is null or empty.
                StandardCategory standardCategory=new StandardCategory();
                standardCategory.setId(DEFAULT_CATEGORY_ID);
                standardCategory.setName("全部");
                List<StandardCategory> cacheStandards=new ArrayList<>();
                cacheStandards.add(standardCategory);
                if (ArrayUtils.isNotEmpty(standards)){
                    cacheStandards.addAll(Arrays.asList(standards));
                }
                // Drops only the first entry named "未分类". The loop stops after one removal, so the
                // index shift caused by remove never affects it.
                for(int i=0;i<cacheStandards.size();i++){
                    if (cacheStandards.get(i).getName().equals("未分类")){
                        cacheStandards.remove(i);
                        break;
                    }
                }
                // Passed as an array because initCategory indexes it by group position.
                notifyMessage(1, cacheStandards.toArray(new StandardCategory[0]));
            }
        });
    }

    private void loadItemData(List<RetailItem> pageItems) {
        // Example: picking a category fetches page 1, so the old items are cleared; a load-more to
        // page 3 appends up to 20 items after the 40 already shown.
        if (this.page==INIT_PAGE){
            this.items.clear();
        }
        this.items.addAll(pageItems);
        this.baseAdapter.notifyDataSetChanged();
        // The stored page decides which indicator to close: the header for page 1, the footer for
        // later pages.
        if (page == INIT_PAGE) {
            this.refreshLayout.finishRefresh(2000);
        } else {
            this.refreshLayout.finishLoadMore(2000);
        }
    }

    private void fetchItems(Shop shop, StandardCategory category, int page) {
        // Stored before the request so that loadItemData and the failure path see this request's
        // page.
        this.page = page;
        long categoryId = DEFAULT_CATEGORY_ID;
        if (category != null) {
            // The previous pick is unmarked only when its id differs, so tapping the same category
            // again keeps its mark.
            if (this.category != null && this.category.getId() != category.getId()) {
                this.category.setSelected(false);
            }
            this.category = category;
            category.setSelected(true);
            categoryId = category.getId();
        }
        // The callbacks capture the page parameter, not the field, so a failure rolls back exactly
        // this request's page.
        itemService.getItemList(page, PAGE_SIZE, shop.getId(), categoryId, shop.getUid(), new ResponseResult() {
            @Override
            public void onFailure(String status, String msg) {
                ToastUtil.showToast(getActivity(), msg);
                // A failed next page is asked for again by the next pull.
                if (page > INIT_PAGE) {
                    ResellItemListFragment.this.page = page - 1;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(Object data) {
                JSONArray array = (JSONArray) data;
                // An empty first page (a category without items) empties the list; a null or empty
                // later page posts nothing and only closes the footer, leaving items unchanged.
                if (array != null && (array.size() > 0 || page == INIT_PAGE)) {
                    notifyMessage(2, array.toJavaList(RetailItem.class));
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void notifyMessage(int whatId,Object objs){
        // Message.obtain targets the handler, so sendToTarget queues the message there.
        // onCreateView creates the handler before any request is made.
        Message msg = Message.obtain(handler);
        msg.what = whatId;
        msg.obj = objs;
        msg.sendToTarget();
    }

    private void initCategory(StandardCategory[] standards) {
        // Runs for each category message. The listeners below capture the same array the adapter
        // shows, so group positions match.
        AnimatedExpandableListView listView = rootView.findViewById(R.id.category_list_view);
        adapter = new CategoryListViewAdapter(context);
        adapter.setData(standards);
        listView.setAdapter(adapter);
        // Every group tap selects that category and loads its first page, and groups with
        // second-level categories also expand or collapse with animation. Returning true stops the
        // list's default expand handling.
        listView.setOnGroupClickListener((parent, v, group, id) -> {
            selectCategory(v, standards[group]);
            List<StandardCategory> second = standards[group].getSecondCategory();
            if (second != null && second.size() > 0) {
                if (parent.isGroupExpanded(group)) {
                    listView.collapseGroupWithAnimation(group);
                } else {
                    listView.expandGroupWithAnimation(group);
                }
            }
            return true;
        });
        listView.setOnChildClickListener((parent, v, group, child, id) -> {
            // Child positions index the tapped group's second-level list, the same list that
            // getChild reads.
            selectCategory(v, standards[group].getSecondCategory().get(child));
            return true;
        });
    }

    /** Marks the tapped row (only one at a time) and loads page 1 of its category. */
    private void selectCategory(View row, StandardCategory category) {
        if (selectedCategoryView != null) {
            selectedCategoryView.findViewById(R.id.active_line).setVisibility(View.GONE);
        }
        selectedCategoryView = row;
        row.findViewById(R.id.active_line).setVisibility(View.VISIBLE);
        fetchItems(shop, category, INIT_PAGE);
    }

    public void addItemListChangeListener(ItemListChangeListener listener){
        this.itemListChangeListener = listener;
    }

    /**
     * Supplies the category list: groups are the top-level array and children are each group's
     * second-level list. Rows are recycled, with their TextView kept in the view tag.
     */
    private class CategoryListViewAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        private LayoutInflater inflater;
        private StandardCategory[] categories;

        public CategoryListViewAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            StandardCategory child = (StandardCategory) getChild(groupPosition, childPosition);
            TextView textView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.category_item, parent, false);
                convertView.setBackgroundColor(COLOR_GRAY);
                AutoUtils.auto(convertView);
                textView = convertView.findViewById(R.id.category_item_text);
                // The TextView is kept in the tag so that a recycled row skips findViewById.
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(child.getName());
            return convertView;
        }

        public void setData(StandardCategory[] categories) {
            this.categories = categories;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return this.categories[groupPosition].getSecondCategory().size();
        }

        @Override
        public int getGroupCount() {
            return this.categories.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.categories[groupPosition];
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return this.categories[groupPosition].getSecondCategory().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group and child ids are simply their positions.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            StandardCategory group = (StandardCategory) getGroup(groupPosition);
            TextView textView;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.category_item, parent, false);
                AutoUtils.auto(convertView);
                textView = convertView.findViewById(R.id.category_item_text);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(group.getName());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
