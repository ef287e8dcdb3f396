package com.lorvono.xdzl.items;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Context;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Nothing in the app creates the item-list fragments; as the page host's part, an Activity of the host shows one.
 */
public class ItemHost extends FragmentActivity {

    public static ItemHost open(Screens screens, Fragment fragment) {
        ItemHost host = screens.open(ItemHost.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        screens.idle();
        return host;
    }

    /** A tap on the row at the list position (a group while none is expanded). */
    public static void tap(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** With 20 items shown, page 2 fails (the session has ended): the footer closes and the next pull asks for it again. */
    public static void failedPageIsAskedAgain(Screens screens, GridView grid, SmartRefreshLayout refresh) {
        String session = Context.getSession();
        Context.setSession("expired");
        refresh.autoLoadMore(); // page 2 fails
        assertTrue(screens.waitFor(() -> !refresh.isLoading(), 8000));
        Context.setSession(session);
        refresh.autoLoadMore();
        assertTrue(screens.waitFor(() -> grid.getCount() == 21, 8000));
    }
}
