/*
 * Opens the item list with a session the backend rejects. The host activity must start the login
 * screen and then finish. A load-more pull made afterwards must still end.
 */
package com.lorvono.xdzl.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Context;
import com.lorvono.xdzl.ui.activity.login.LoginActivity;
import com.lorvono.xdzl.ui.fragments.ItemListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item list without a valid session: the shop answers 1004 and the host goes to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ItemListErrorsTest {

    @Test
    public void expiredSessionGoesToLogin() {
        Screens screens = new Screens();
        // Loads the stored context straight from the application, without the logged-in start, and
        // then replaces the session with one the backend does not accept.
        Context.load(RuntimeEnvironment.getApplication());
        Context.setSession("expired");
        ItemHost host = ItemHost.open(screens, new ItemListFragment());
        // Waits up to 8000 ms for the host to start another activity; the component of that intent
        // must name LoginActivity.
        Intent next = screens.nextStarted(host, 8000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Finishing is checked after the login intent, with a shorter 2000 ms wait.
        assertTrue(screens.waitFor(host::isFinishing, 2000));
        SmartRefreshLayout refresh = host.findViewById(R.id.recyclerLayout);
        refresh.autoLoadMore(); // without the shop there is nothing to load
        // The pull must stop loading within 2000 ms, so the footer does not stay in its loading
        // state when no shop was loaded.
        assertTrue(screens.waitFor(() -> !refresh.isLoading(), 2000));
    }
}
