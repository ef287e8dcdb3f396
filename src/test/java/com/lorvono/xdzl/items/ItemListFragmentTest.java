/*
 * Drives the item-list fragment against the test backend after a logged-in start. It covers the
 * first load, category taps that refilter the grid, and item selection reported to a listener. It
 * also covers a load-more page, an inserted category with no items, and a page that fails once and
 * is asked for again.
 */
package com.lorvono.xdzl.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.RetailItem;
import com.lorvono.xdzl.ui.fragments.ItemListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** J31: after the start with the seeded user, the item list of shop 501: categories, a category, the next page, selection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemListFragmentTest {

    @Test
    public void showsTheShopsCategoriesAndPagedItems() throws Exception {
        Screens screens = new Screens();
        // Starts with the seeded user, so Context.getSession() below holds a session the backend
        // accepts.
        PageHost.startLoggedIn(screens);
        List<List<RetailItem>> changes = new ArrayList<>();
        ItemListFragment list = ItemListFragment.getInstance(Context.getSession());
        // Each reported list is copied into a new ArrayList, so every recorded change keeps the
        // items it had at the time of that call.
        list.addItemListChangeListener(items -> changes.add(new ArrayList<>(items)));
        ItemHost host = ItemHost.open(screens, list);
        GridView grid = host.findViewById(R.id.item_list);
        ExpandableListView categories = host.findViewById(R.id.category_list_view);
        // Waits up to 8000 ms until both the first page of 20 items and the three category groups
        // are shown.
        assertTrue(screens.waitFor(() -> grid.getCount() == 20 && categories.getCount() == 3, 8000));
        assertEquals("[全部, 女装, 配饰]", Screens.texts(categories).toString());
        screens.show(host);

        ItemHost.tap(categories, 2); // 配饰
        assertTrue(screens.waitFor(() -> grid.getCount() == 8, 8000));
        ItemHost.tap(categories, 0); // 全部
        assertTrue(screens.waitFor(() -> grid.getCount() == 20, 8000));
        // Clicks the card at grid position 1. Exactly one change must be reported, and its first
        // item must be the item at that position.
        grid.getChildAt(1).findViewById(R.id.item_box).performClick();
        assertEquals(1, changes.size());
        assertEquals(((RetailItem) grid.getItemAtPosition(1)).getId(), changes.get(0).get(0).getId());

        ((SmartRefreshLayout) host.findViewById(R.id.recyclerLayout)).autoLoadMore();
        // Load more adds a second page holding one item, which takes the grid from 20 to 21.
        assertTrue(screens.waitFor(() -> grid.getCount() == 21, 8000));
        assertEquals("碎花连衣裙", ((RetailItem) grid.getItemAtPosition(20)).getItemName());
        // the cards are rebuilt: the chosen one still shows it is chosen
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.selected).getVisibility());
        screens.show(host);
    }

    @Test
    public void anEmptyCategoryEmptiesTheListAndAFailedPageIsAskedAgain() {
        Screens screens = new Screens();
        PageHost.startLoggedIn(screens);
        // Adds a fourth category for shop 501 that has no items. The returned row is kept, so the
        // finally block removes it from the shared store even when an assertion fails.
        JSONObject empty = Backend.store().insert("categories",
                JSON.parseObject("{id:63,shop_id:501,parent_id:0,name:'鞋包',sort:3}"));
        try {
            ItemHost host = ItemHost.open(screens, new ItemListFragment());
            GridView grid = host.findViewById(R.id.item_list);
            ExpandableListView categories = host.findViewById(R.id.category_list_view);
            SmartRefreshLayout refresh = host.findViewById(R.id.recyclerLayout);
            // Four groups now: all, the two seeded categories and the inserted one.
            assertTrue(screens.waitFor(() -> grid.getCount() == 20 && categories.getCount() == 4, 8000));
            // With the session expired, page 2 fails; with the session restored, the next pull
            // must bring the grid to 21 items.
            ItemHost.failedPageIsAskedAgain(screens, grid, refresh);

            ItemHost.tap(categories, 3); // 鞋包 has no items
            // The empty category must clear the grid to 0 rather than keep the earlier items.
            assertTrue(screens.waitFor(() -> grid.getCount() == 0, 8000));
        } finally {
            Backend.store().table("categories").remove(empty);
        }
    }
}
