/*
 * Opens screens outside the item lists against the test backend. It checks the web-based item list
 * and the release of its web view, and the text colours of the main tab bar. It checks font icons
 * built in code, and the office file preview reached from a page feature call. Several activities
 * and a popup fragment are only checked to open.
 */
package com.lorvono.xdzl.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.ui.activity.EditFeedsActivity;
import com.lorvono.xdzl.ui.activity.LorvonoWebActivity;
import com.lorvono.xdzl.ui.activity.MainTabActivity;
import com.lorvono.xdzl.ui.activity.OfficeFilePreviewActivity;
import com.lorvono.xdzl.ui.fragments.ItemListOldFragment;
import com.lorvono.xdzl.ui.fragments.PopupFragment;
import com.lorvono.xdzl.ui.views.FontIconView;

import io.dcloud.feature.internal.sdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;


/** J33 and J34: the web item list and the other screens open after the start. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void oldItemListShowsTheBundledWebApp() {
        Screens screens = new Screens();
        PageHost.startLoggedIn(screens);
        // The removal below calls getInstance() again, so the web view count can only drop if that
        // call returns this same fragment.
        ItemHost host = ItemHost.open(screens, ItemListOldFragment.getInstance());
        FrameLayout box = host.findViewById(R.id.item_list_box);
        // Within 5000 ms the box must hold two children with the second one visible. The first
        // text of that child must contain the bundled app page path.
        assertTrue(screens.waitFor(() -> box.getChildCount() == 2 && box.getChildAt(1).getVisibility() == View.VISIBLE, 5000));
        assertTrue(Screens.texts(box.getChildAt(1)).get(0).contains("H54E303E5/www/app.html"));
        // Counts the open web views before the fragment is removed; removing it must lower the
        // count by exactly one.
        int open = SDK.obtainAllIWebview().size();
        host.getSupportFragmentManager().beginTransaction().remove(ItemListOldFragment.getInstance()).commitNow();
        assertEquals(open - 1, SDK.obtainAllIWebview().size()); // its web view is closed with it
    }

    @Test
    public void tabsSwitchAndIconsMadeInCodeShow() {
        Screens screens = new Screens();
        MainTabActivity tabs = screens.open(MainTabActivity.class, new Intent());
        tabs.setIndex(2);
        // Index 2 is selected and then index 3. Only tab 3 should then show the base colour, and
        // tab 2 must fall back to the inactive dark grey.
        tabs.setIndex(3);
        TextView[] texts = new TextView[4];
        int[] ids = {R.id.main_tab, R.id.contact_tab, R.id.platform_tab, R.id.my_tab};
        for (int i = 0; i < 4; i++) {
            // Each tab's label is found by its tabText tag inside that tab's view.
            texts[i] = tabs.findViewById(ids[i]).findViewWithTag("tabText");
        }
        assertEquals(Color.DKGRAY, texts[2].getCurrentTextColor());
        assertEquals(tabs.getColor(R.color.base), texts[3].getCurrentTextColor());
        assertEquals(Color.DKGRAY, texts[0].getCurrentTextColor());

        // An icon built in code, not inflated from a layout, must still get a visible text colour
        // both after setIcon and after setInactive.
        FontIconView icon = new FontIconView(tabs);
        icon.setIcon("☎");
        assertTrue(Color.alpha(icon.getCurrentTextColor()) > 0); // not drawn transparent
        icon.setInactive();
        assertTrue(Color.alpha(icon.getCurrentTextColor()) > 0);
    }

    @Test
    public void otherScreensOpen() throws Exception {
        Screens screens = new Screens();
        Activity page = PageHost.startLoggedIn(screens);
        File doc = new File(page.getFilesDir(), "报价单.xlsx");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // Writes 3000 zero bytes. The preview shows 2 KB, and 3000 / 1024 is about 2.9, so the
            // size is shown rounded down to whole kilobytes.
            out.write(new byte[3000]);
        }
        // the page's openOfficeFile (Ql-Media) opens the preview of its file
        PageHost.on(screens, page).feature("Ql-Media", "openOfficeFile", "{\"file\":\"" + doc.getPath() + "\"}");
        // The feature call must start an activity within 3000 ms. Its intent is then opened
        // directly to inspect the preview.
        Intent preview = screens.nextStarted(page, 3000);
        assertEquals(OfficeFilePreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity shown = screens.open(OfficeFilePreviewActivity.class, preview);
        assertEquals("[报价单.xlsx\n2 KB]", Screens.texts(shown.findViewById(R.id.office_file_name)).toString());
        // The same intent is reused with a path to a file that does not exist. The preview must
        // then show the name with a not-found line in place of a size.
        preview.putExtra("file", "file:///sdcard/无.docx");
        assertEquals("[无.docx\n文件不存在]", Screens.texts(screens.open(OfficeFilePreviewActivity.class, preview)
                .findViewById(R.id.office_file_name)).toString());

        // nothing in the app opens these: the page host opens them
        assertTrue(Screens.texts(screens.open(MainTabActivity.class, new Intent()).getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("首页", "通讯录", "工作台", "我的")));
        // EditFeedsActivity must not finish itself as soon as it opens.
        assertFalse(screens.open(EditFeedsActivity.class, new Intent()).isFinishing());
        assertTrue(Screens.texts(screens.open(LorvonoWebActivity.class, new Intent()).getWindow().getDecorView()).get(0)
                .contains("Stand-in for the DCloud page runtime"));
        // The popup fragment must be the first fragment in the new host, and it must be added.
        assertTrue(ItemHost.open(screens, new PopupFragment()).getSupportFragmentManager().getFragments().get(0).isAdded());
    }
}
