/*
 * Drives the resell item list against the test backend. A tap on a top-level category that has
 * second-level ones expands them and shows 12 items, and a child category narrows the list to 6
 * with no further page. Two taps on one card select and then deselect it. A start without an
 * accepted session shows a login toast, and a failed page is later asked for again.
 */
package com.lorvono.xdzl.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.model.RetailItem;
import com.lorvono.xdzl.ui.fragments.ResellItemListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J32: the resell list: a category with second-level ones opens them and shows all their items; a child narrows. */
@RunWith(RobolectricTestRunner.class)
public class ResellItemListFragmentTest {

    @Test
    public void categoriesOpenAndNarrowTheResellList() throws Exception {
        Screens screens = new Screens();
        PageHost.startLoggedIn(screens);
        List<List<RetailItem>> changes = new ArrayList<>();
        ResellItemListFragment list = ResellItemListFragment.getInstance(Context.getSession());
        list.addItemListChangeListener(items -> changes.add(new ArrayList<>(items)));
        ItemHost host = ItemHost.open(screens, list);
        GridView grid = host.findViewById(R.id.item_list);
        ExpandableListView categories = host.findViewById(R.id.category_list_view);
        // The first state matches the plain item list: 20 items and three category groups.
        assertTrue(screens.waitFor(() -> grid.getCount() == 20 && categories.getCount() == 3, 8000));

        ItemHost.tap(categories, 1); // 女装: its own and its second-level categories' items
        // Expanding the group adds its two second-level categories as child rows, so five rows are
        // visible.
        assertTrue(screens.waitFor(() -> grid.getCount() == 12 && categories.getChildCount() == 5, 8000));
        assertEquals("[全部, 女装, 连衣裙, T恤, 配饰]", Screens.texts(categories).toString());
        // Position 2 is now the first child row, because the expanded group's children follow it
        // in the list.
        ItemHost.tap(categories, 2); // 连衣裙
        assertTrue(screens.waitFor(() -> grid.getCount() == 6, 8000));
        SmartRefreshLayout refresh = host.findViewById(R.id.recyclerLayout);
        refresh.autoLoadMore(); // no second page: the list stays
        assertTrue(screens.waitFor(() -> !refresh.isLoading(), 8000));
        // The count is checked after loading has stopped, so a late extra page would show up as
        // more than 6.
        assertEquals(6, grid.getCount());

        grid.getChildAt(0).findViewById(R.id.item_box).performClick();
        screens.idle(); // the card takes one tap per frame
        grid.getChildAt(0).findViewById(R.id.item_box).performClick();
        // The first tap selects the card and reports one item. The second tap deselects it and
        // reports an empty list, giving two changes in all.
        assertEquals(2, changes.size());
        assertEquals("吊带连衣裙", changes.get(0).get(0).getItemName());
        assertFalse(changes.get(1).iterator().hasNext());
    }

    @Test
    public void aPullWithoutTheShopAndAFailedPage() {
        Screens screens = new Screens();
        PageHost.startLoggedIn(screens);
        String session = Context.getSession();
        Context.setSession("expired"); // the shop does not come
        ItemHost host = ItemHost.open(screens, new ResellItemListFragment());
        SmartRefreshLayout refresh = host.findViewById(R.id.recyclerLayout);
        // Without the shop, the fragment shows the login prompt toast; the pull that follows must
        // still end within 8000 ms.
        assertTrue(screens.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 8000));
        refresh.autoLoadMore();
        assertTrue(screens.waitFor(() -> !refresh.isLoading(), 8000));

        Context.setSession(session);
        // A new fragment is opened with the restored session, so its first page loads normally
        // before the shared failed-page check runs.
        host = ItemHost.open(screens, new ResellItemListFragment());
        GridView grid = host.findViewById(R.id.item_list);
        SmartRefreshLayout more = host.findViewById(R.id.recyclerLayout);
        assertTrue(screens.waitFor(() -> grid.getCount() == 20, 8000));
        ItemHost.failedPageIsAskedAgain(screens, grid, more);
    }
}
