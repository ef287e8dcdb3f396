package com.lorvono.xdzl.items;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvono.xdzl.Screens;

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
}
