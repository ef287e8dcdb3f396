/*
 * Opens the app's share dialog through Ql-Data calls and through the live component's share
 * button, and checks the card each kind of data fills, the link in its QR code, the send buttons
 * and saving the card to the gallery. Rows come from the Backend store serialized to JSON, so the
 * page arguments match stored data. shared makes the call, idles and returns the latest dialog's
 * decor view, through which every later lookup goes. The last two tests draw a rounded box's
 * border and build an item card from a context alone.
 */
package com.lorvono.xdzl.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.PageHost;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.Screens;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.ui.activity.LiveComponet;
import com.lorvono.xdzl.ui.dialog.ShareDialog;
import com.lorvono.xdzl.ui.views.ItemCardLayout;
import com.lorvono.xdzl.ui.views.RoundConstraintLayout;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** J11 (Ql-Data share calls) and J29 (the live studio's share button): the share dialog and its cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogTest {

    /**
     * The base link each expected QR link either equals or starts with.
     */
    static final String MPA = "https://mpa.shop.example/app/WX_APP_ID";
    private Screens screens;
    private PageHost host;

    @Before
    public void setUp() {
        screens = new Screens();
        host = PageHost.on(screens, PageHost.startLoggedIn(screens));
    }

    /**
     * Serializes the stored row, so the call's arguments carry the same fields the store holds.
     */
    private static String row(String table, long id) {
        return JSON.toJSONString(Backend.store().byId(table, id));
    }

    /** The share dialog the call opened: its view. */
    private View shared(String method, String args) {
        host.call("Ql-Data", method, args);
        screens.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The call must have opened a ShareDialog that is showing, not just created it.
        assertTrue(d instanceof ShareDialog && d.isShowing());
        return d.getWindow().getDecorView();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        screens.idle(); // the buttons take one click per frame
    }

    @Test
    public void shareShopShowsItsCardSendsAndSavesThePicture() throws Exception {
        // The regex swaps the object's final brace for a feeds_list field holding feed 3001 and a
        // new closing brace, giving a shop with one feed.
        String shop = row("shops", 501).replaceFirst("}$", ",\"feeds_list\":[" + row("feeds", 3001) + "]}");
        View root = shared("share", "[\"shop\"," + shop + "]");
        // The whole dialog's texts in order: the shop card's three fields, then the two texts of
        // each of the three buttons.
        assertEquals(Arrays.asList("三叶小店", "零售店", "13800000001", "微", "微信好友", "圈", "朋友圈", "存", "保存图片"), Screens.texts(root));
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.feeds_image_box)).getChildCount()); // the feed's first picture
        // The link carries the shop card page and the shop id 501.
        assertEquals(MPA + "?page=/shop/shop-card&testShopUid=501", Wx.qr(root.findViewById(R.id.qrcode)));

        click(root, R.id.share_to_weixin_btn);
        click(root, R.id.share_to_timeline_btn);
        assertEquals(2, Wx.refusals()); // both went to the real opensdk, which finds no WeChat here

        // Saving writes the drawn card into the gallery.
        click(root, R.id.share_to_photo_btn);
        byte[] picture;
        try (Cursor c = host.activity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, "bucket_display_name=?", new String[]{"织女"}, null)) {
            // Exactly one image must be in the album named by the bucket.
            assertEquals(1, c.getCount()); // the card picture in the gallery's 织女 album
            c.moveToFirst();
            picture = Files.readAllBytes(Paths.get(c.getString(0)));
        }
        int width = root.findViewById(R.id.weixin_share_card).getWidth();
        // The saved picture has the card view's pixel width, so the card is drawn at its on-screen
        // size.
        assertEquals(width, BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth());
        assertEquals("小程序码已保存到相册中！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachKindFillsItsCardAndItsLink() throws Exception {
        // A user share shows the name, job and first mobile number first, and its QR link is the
        // bare base.
        View root = shared("shareUser", "[{\"uid\":10001,\"name\":\"张三\",\"job\":\"店长\",\"contact_mobile\":[\"13800000001\"]},{\"id\":10001}]");
        assertEquals(Arrays.asList("张三", "店长", "13800000001"), Screens.texts(root.findViewById(R.id.user_card)).subList(0, 3));
        assertEquals(MPA, Wx.qr(root.findViewById(R.id.qrcode)));

        // a path given by the page wins; members' avatars fill the group card
        String members = "[{\"avatar\":\"http://res.shop.example/item/avatar-10001.png\"},{\"avatar\":\"\"}]";
        // The third argument's path becomes the link; of the two members only one has an avatar,
        // and only that one gets a view in the box.
        root = shared("shareGroup", "[{\"id\":9001,\"name\":\"三叶科技有限公司\",\"short_name\":\"三叶\"}," + members + ",{\"path\":\"" + MPA + "?g=9001\"}]");
        assertEquals("三叶", Screens.texts(root.findViewById(R.id.group_card)).get(0));
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.user_box)).getChildCount());
        assertEquals(MPA + "?g=9001", Wx.qr(root.findViewById(R.id.qrcode)));

        root = shared("share", "[\"feeds\"," + row("feeds", 3001) + "]");
        assertEquals("夏季连衣裙限时抢购", Screens.texts(root.findViewById(R.id.material_wx_view)).get(0));
        // A feed's link names the limit-buy page with the owner's and the feed's ids.
        assertEquals(MPA + "?page=/pages/limit-buy&testShopUid=10001&feedsId=3001", Wx.qr(root.findViewById(R.id.qrcode)));

        root = shared("shareMaterial", "[" + row("materials", 2001) + ",{\"isLive\":false}]");
        // A material share shows its title and uses the bare base link.
        assertEquals("新品发布会", Screens.texts(root.findViewById(R.id.material_wx_view)).get(0)); // without ".mp4"
        assertEquals(MPA, Wx.qr(root.findViewById(R.id.qrcode)));
    }

    @Test
    public void liveShareButtonOpensTheMaterialCard() throws Exception {
        // the page's live-component element with its material, made the way Weex makes it
        WXComponent<?> live = WXSDKEngine.getComponentClass("live-component")
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(host.instance(), null, new BasicComponentData("live", "live-component", "_root"));
        // createView must run before getHostView has a view to return.
        live.createView();
        // Added full size to the page's activity so the button exists in a laid-out window when
        // clicked.
        host.activity().addContentView(live.getHostView(), new ViewGroup.LayoutParams(-1, -1));
        ((LiveComponet) live).setMaterial(Backend.store().byId("materials", 2001));
        live.getHostView().findViewById(R.id.live_share_btn).performClick();
        // Idling lets the click open the dialog before it is read.
        screens.idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> texts = Screens.texts(root.findViewById(R.id.weixin_share_card));
        assertEquals("新品发布会", texts.get(0));
        assertEquals("live/live", Wx.qr(root.findViewById(R.id.qrcode))); // the path the button gives
    }

    /** One panel shown again for another kind: the shop gets its own link, the user card shows after a shop. */
    @Test
    public void laterKindsShowTheirOwnCardAndLink() throws Exception {
        // A group with no members and its own path opens the dialog that the later calls reuse.
        View root = shared("shareGroup", "[{\"id\":9001,\"name\":\"三叶科技有限公司\"},[],{\"path\":\"" + MPA + "?g=9001\"}]");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // setShop on the same dialog, with no feeds, must switch the link to the shop card.
        dialog.setShop(Backend.store().byId("shops", 501).toJavaObject(Shop.class), new Feeds[0]);
        screens.idle();
        assertEquals(MPA + "?page=/shop/shop-card&testShopUid=501", Wx.qr(root.findViewById(R.id.qrcode)));
        dialog.setUser(JSON.parseObject("{\"uid\":10001,\"name\":\"张三\"}"), new JSONObject().fluentPut("id", 10001));
        screens.idle();
        // isShown is true only when the card and all its parents are visible and attached, so the
        // user card really replaced the shop's.
        assertTrue(root.findViewById(R.id.user_card).isShown());
    }

    @Test
    public void feedsWithoutBasicInfoKeepsItsLink() throws Exception {
        // Only id and owner_uid are given; the link is built from those two, owner 10001 and feed
        // 3005.
        View root = shared("share", "[\"feeds\",{\"id\":3005,\"owner_uid\":10001}]");
        assertEquals(MPA + "?page=/pages/limit-buy&testShopUid=10001&feedsId=3005", Wx.qr(root.findViewById(R.id.qrcode)));
    }

    /** A rounded box with a border width draws the border in its colour. */
    @Test
    public void roundBoxDrawsItsBorder() {
        RoundConstraintLayout box = new RoundConstraintLayout(host.activity(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.edgeWidth, "4px").addAttribute(R.attr.edgeColor, "#FF0000").build());
        box.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        box.layout(0, 0, 100, 100);
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(b));
        // x = 2 at mid-height lies inside the 4 px border on the left edge.
        assertEquals(Color.RED, b.getPixel(2, 50));
    }

    /** An item card made with only a context (as from a layout file) has no item to show. */
    @Test
    public void itemCardWithoutItem() {
        ItemCardLayout card = new ItemCardLayout(host.activity());
        // With no item, the name view is left with empty text.
        assertEquals("", ((TextView) card.findViewById(R.id.item_name)).getText().toString());
    }
}
