/*
 * Shows a preview of one shareable item (material, user, group, feeds or shop), draws a QR code
 * for its link, and lets the user send it as a WeChat mini-program card, post it to the timeline
 * or save it to the gallery. The setters fill fields that initView reads to toggle preview blocks.
 * The bound buttons land in onOperClick, which reads the same shareType to choose a title, a view
 * to capture as a bitmap and a page path from getPath. The title and path helpers read the stored
 * item without null checks, so a share button should only be pressed after a setter has stored
 * non-null data.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vod.common.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.constants.UserConst;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.Group;
import com.lorvono.xdzl.model.Manager;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.Shop;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.model.Weixin;
import com.lorvono.xdzl.ui.views.GroupCard;
import com.lorvono.xdzl.ui.views.ShopCard;
import com.lorvono.xdzl.ui.views.UserCard;
import com.lorvono.xdzl.utils.DensityUtil;
import com.lorvono.xdzl.utils.EncodingUtils;
import com.lorvono.xdzl.utils.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Share panel that shows one kind of content at a time. Each setter records the kind and its data,
 * then calls initView to pick the visible preview block and draw the QR code. Data stored by an
 * earlier setter stays in its field after the kind changes; setShop clears params.
 */
public class LiveShare extends ConstraintLayout {

    /**
     * Chooses the branch taken in initView, getQrcodePath, getPath and onOperClick; Group has no
     * share title or page path of its own.
     */
    private enum ShareType {Material, User, Group, Feeds, Shop}

    /**
     * shopView, wxView, groupWxView and materialWxView are the preview blocks; each initView
     * branch makes its own block visible and hides some of the others.
     */
    @BindView(R.id.shop_card)
    ShopCard shopCard;
    @BindView(R.id.shop_view)
    ConstraintLayout shopView;
    @BindView(R.id.wx_view)
    ConstraintLayout wxView;
    @BindView(R.id.group_wx_view)
    ConstraintLayout groupWxView;
    @BindView(R.id.material_wx_view)
    ConstraintLayout materialWxView;

    @BindView(R.id.bg_cover)
    ImageView bgCoverView;
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.material_title)
    TextView materialTitle;
    /**
     * Captured whole for the timeline and gallery buttons, whichever kind is shown.
     */
    @BindView(R.id.weixin_share_card)
    ConstraintLayout shareCard;

    @BindView(R.id.user_card)
    UserCard userCard;

    @BindView(R.id.group_card)
    GroupCard groupCard;

    @BindView(R.id.qrcode)
    ImageView qrcodeView;

    private MaterialContent material;
    private UserModel user;
    private Group group;
    private Feeds feeds;
    private Shop shop;

    /**
     * Boxed because fastjson's getBoolean gives null for a missing key; getMaterialTitle treats
     * null as not live.
     */
    private Boolean isLive = false;
    /**
     * Keys read here: path overrides the QR link, isLive is read for material, and id is read for
     * user.
     */
    private JSONObject params;
    private JSONArray userList;
    private Feeds[] feedsList;

    /**
     * Null before any setter runs; the buttons then build an empty title and an empty path.
     */
    private ShareType shareType;

    public LiveShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent attaches the layout and returns this, so ButterKnife
        // binds views found inside the panel itself.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.live_share_view, this));
    }

    public void setGroup(Group group, JSONArray userList, JSONObject params){
        shareType = ShareType.Group;
        this.group = group;
        this.userList = userList;
        this.params = params;
        initView();
    }
    public void setFeeds(Feeds feeds, JSONObject params){
        shareType = ShareType.Feeds;
        this.feeds = feeds;
        this.params = params;
        initView();
    }

    public void setMaterial(MaterialContent material, JSONObject params){
        shareType = ShareType.Material;
        this.material = material;
        this.params = params;
        // params must be non-null here; a missing isLive key stores null.
        isLive = params.getBoolean("isLive");
        initView();
    }

    /**
     * Clears params, so getQrcodePath gives the shop card link rather than an earlier setter's path.
     */
    public void setShop(Shop shop, Feeds[] feeds){
        shareType = ShareType.Shop;
        this.shop = shop;
        this.feedsList = feeds;
        this.params = null;
        initView();
    }

    public void setUser(UserModel user, JSONObject params){
        shareType = ShareType.User;
        this.user = user;
        this.params = params;
        initView();
    }

    /**
     * Drops the last dot and what follows it, e.g. "intro.v2.mp4" gives "intro.v2"; a name with no
     * dot is unchanged, and a null material gives an empty string.
     */
    private String getMaterialName(){
        String name = material != null ? material.getName() : "";
        name = name.replaceAll("\\.[^\\.]+$","");
        return name;
    }

    private void initView(){
        if(shareType == ShareType.Material && material != null){
            if (StringUtils.isNotBlank(material.getCover())){
                // The blurred copy (radius 15) fills the backdrop while the plain copy fills the
                // foreground; a blank cover leaves both image views as they were.
                Glide.with(this).load(material.getCover()).transform(new BlurTransformation(15)).into(bgCoverView);
                Glide.with(this).load(material.getCover()).into(coverView);
            }
            if (StringUtils.isNotBlank(material.getName())){
                // 过滤掉后缀
                String title = material.getName().replaceAll("\\.[^\\.]+$","");
                materialTitle.setText(title);
            }
            userCard.setVisibility(GONE);
            materialWxView.setVisibility(VISIBLE);
            groupWxView.setVisibility(GONE);
            shopView.setVisibility(GONE);

            UserModel.loadFromContext().getUid();
            material.getId();

        }else if (shareType == ShareType.User && user != null){
            userCard.setUser(user);
            userCard.setVisibility(VISIBLE);
            wxView.setVisibility(VISIBLE);
            groupWxView.setVisibility(GONE);
            materialWxView.setVisibility(GONE);
            shopView.setVisibility(GONE);
            // Reading id means params must be non-null for the user kind.
            params.getString("id");
        }else if(shareType == ShareType.Group && group != null){
            // The card gets the member list that was passed to setGroup alongside the group.
            groupCard.setGroup(group,userList);
            wxView.setVisibility(GONE);
            materialWxView.setVisibility(GONE);
            groupWxView.setVisibility(VISIBLE);
            shopView.setVisibility(GONE);
        }else if(shareType == ShareType.Shop && shop != null){
            // feedsList comes from setShop and is passed through to the card.
            shopCard.setShop(shop, feedsList);
            shopView.setVisibility(VISIBLE);
            wxView.setVisibility(GONE);
            materialWxView.setVisibility(GONE);
            groupWxView.setVisibility(GONE);
        }else if(shareType == ShareType.Feeds && feeds != null){
            // The cover comes from the first image entry, parsed as JSON with a "url" field. Later
            // entries are ignored, and no image (or no basic info) leaves the cover empty.
            String cover = "";
            String[] images = feeds.getBasic() != null ? feeds.getBasic().getImages() : null;
            if(ArrayUtils.isNotEmpty(images)){
                JSONObject img = JSON.parseObject(images[0]);
                if(img != null){
                    // The cast needs url to be a string; a missing url gives null, which the blank
                    // check below skips.
                    cover = (String) img.get("url");
                }
            }
            if(StringUtils.isNotBlank(cover)){
                Glide.with(this).load(cover).transform(new BlurTransformation(15)).into(bgCoverView);
                Glide.with(this).load(cover).into(coverView);
            }

            if (feeds.getBasic() != null && StringUtils.isNotBlank(feeds.getBasic().getTitle())){
                // Same trailing-extension strip as for material names, e.g. "Spring.pdf" shows as
                // "Spring".
                String title = feeds.getBasic().getTitle().replaceAll("\\.[^\\.]+$","");
                materialTitle.setText(title);
            }
            userCard.setVisibility(GONE);
            materialWxView.setVisibility(VISIBLE);
            groupWxView.setVisibility(GONE);
            shopView.setVisibility(GONE);
        }
        // Runs after every setter, so the QR code is redrawn each time; getQrcodePath never
        // returns blank, at worst the bare base link. The 50 dp size is converted to pixels for
        // the screen density.
        String url = getQrcodePath();
        if (StringUtils.isNotBlank(url)) {
            Bitmap qrcodeBitmap = EncodingUtils.createQRCode(url, DensityUtil.dip2px(getContext(), 50), DensityUtil.dip2px(getContext(), 50), null);
            // post queues the assignment on the view's UI thread queue instead of setting it
            // during this call.
            post(() -> qrcodeView.setImageBitmap(qrcodeBitmap));
        }
    }

    /**
     * A non-blank params path wins. Otherwise shop and feeds kinds append a page query to the base
     * link, e.g. a shop whose id is 7 gives ?page=/shop/shop-card&testShopUid=7, while the other
     * kinds get the bare link.
     */
    private String getQrcodePath(){
        // setShop does not provide params
        String path = params != null ? params.getString("path") : null;
        if(StringUtils.isNoneBlank(path)){
            return path;
        }
        String url = "https://mpa.shop.example/app/WX_APP_ID";
        if (shareType == ShareType.Shop) {
            url += "?page=/shop/shop-card&testShopUid=" + shop.getId();
        } else if (shareType == ShareType.Feeds && feeds != null) {
            url += "?page=/pages/limit-buy&testShopUid=" + feeds.getOwnerUid() + "&feedsId=" + feeds.getId();
        }
        return url;
    }

    /**
     * Page path sent with the mini-program card. Feeds with id 3 and owner 9 give
     * /pages/start?page=/pages/feeds-detail&feedsId=3&testShopUid=9, the shop kind uses the shop
     * uid, and every other kind gets an empty string.
     */
    private String getPath(){
        if (shareType == ShareType.Feeds) {
            return "/pages/start" + "?page=/pages/feeds-detail&feedsId=" + feeds.getId() + "&testShopUid=" + feeds.getOwnerUid();
        } else if (shareType == ShareType.Shop) {
            return "/pages/start" + "?page=/shop/shop_card&testShopUid=" + shop.getUid();
        } else if (shareType == ShareType.User){

        }
        return "";
    }

    /**
     * Joins a fixed greeting, the company followed by the possessive 的, the job, the name and a
     * closing request; a blank company or job is left out. Needs a non-null user.
     */
    private String getUserTitle(){
        String title = "你好，我是";
        if(StringUtils.isNotBlank(user.getCompany())){
            title += user.getCompany() + "的";
        }
        if(StringUtils.isNotBlank(user.getJob())){
            title += user.getJob();
        }
        title += user.getName() + "，请收下我的名片";
        return title;
    }

    /**
     * There are three owner cases. A user-owned item whose manager uid equals the current uid
     * reads as my own, one with a Manager names that manager, and a non-user owner uses ownerName.
     * The live flag replaces the type label with the live-room label and swaps the closing phrase,
     * but the first case reads the type label straight from the material.
     */
    private String getMaterialTitle(){
        String name = this.material.getName();
        String ownerName = this.material.getOwnerName();
        String fileTypeCn = this.material.getFileTypeCn();
        if (isLive != null && isLive == true){
            fileTypeCn = "直播间";
        }
        String title = "";
        if(material.getOwnerType() == UserConst.OwnerType.user.getValue()){
            if(material.getManagerUid() == UserModel.loadFromContext().getUid()){
                title = "你好！这是我的" + material.getFileTypeCn();
            }else{
                Manager manager = material.getManager();
                if (manager != null) {
                    title = "你好！这是" + manager.getName() + "的" + fileTypeCn;
                } else {
                    title = "你好！这是我的" + fileTypeCn;
                }
            }
        }else{
            title = "你好！这是我们" + ownerName + "的" + fileTypeCn;
        }
        if (isLive != null && isLive == true){
            title += "，欢迎加入";
        }else{
            title += "，请查看";
        }
        return title;
    }

    /**
     * The feeds basic title stands where the type label goes. The owner's name is used only when
     * the owner is not the current user and the name is not blank; otherwise the text reads as my
     * own.
     */
    private String getFeedsTitle(){
        String title = "";
        FeedsUser feedsUser = null;
        String ownerName = "";
        FeedsBasicInfo basic = feeds.getBasic();
        String fileTypeCn = "";
        if (basic != null){
            fileTypeCn = basic.getTitle();
        }
        feedsUser = feeds.getUser();
        if (feedsUser != null) {
            ownerName = feedsUser.getName();
        }
        if (feeds.getOwnerUid() == UserModel.loadFromContext().getUid()) {
            title = "你好！这是我的" + fileTypeCn + "画册";
        } else {
            if (StringUtils.isNotBlank(ownerName)) {
                title = "你好！这是" + ownerName + "的" + fileTypeCn + "画册";
            } else {
                title = "你好！这是我的" + fileTypeCn + "画册";
            }
        }
        title += "，请查看";
        return title;
    }

    private void hide(View view){
        setVisibility(GONE);
    }

    /**
     * Wired to the three buttons through the binding class. The title is built first, and the
     * Group kind leaves it empty.
     */
    @OnClick({R.id.share_to_weixin_btn, R.id.share_to_timeline_btn, R.id.share_to_photo_btn})
    void onOperClick(View view){
        String title = "";
        if(shareType == ShareType.Feeds){
            title = getFeedsTitle();
        }else if (shareType == ShareType.Material){
            title = getMaterialTitle();
        } else if (shareType == ShareType.User){
            title = getUserTitle();
        } else if (shareType == ShareType.Shop) {
            title = "欢迎您进入" + shop.getShopName();
        }

        switch (view.getId()){
            case R.id.share_to_weixin_btn:
                Bitmap shareBitmap = null;
                // Captures the preview block that initView made visible for this kind; material
                // and feeds share one block.
                if(shareType == ShareType.Material || shareType == ShareType.Feeds){
                    shareBitmap = ImageUtils.getBitmap(materialWxView);
                }else if (shareType == ShareType.User){
                    shareBitmap = ImageUtils.getBitmap(wxView);
                }else if(shareType == ShareType.Group){
                    shareBitmap = ImageUtils.getBitmap(groupWxView);
                }else if (shareType == ShareType.Shop) {
                    shareBitmap = ImageUtils.getBitmap(shopView);
                }

                String path = getPath();
                new Weixin(getContext()).shareToMpa(shareBitmap,
                        title,
                        "",
                        Weixin.UserName.OurShop,
                        path);
                break;
            case R.id.share_to_timeline_btn:
                // Timeline and gallery both capture shareCard, whatever the kind.
                Bitmap bitmap = ImageUtils.getBitmap(shareCard);
                new Weixin(getContext()).sharePictureToWx(SendMessageToWX.Req.WXSceneTimeline
                        , title
                        ,bitmap);
                break;
            case R.id.share_to_photo_btn:
                Bitmap bitmap2 = ImageUtils.getBitmap(shareCard);
                boolean ret = ImageUtils.saveImageToGallery(getContext(),bitmap2);
                // Only a successful save is reported; a failed save shows nothing.
                if(ret){
                    ToastUtil.showToast(getContext(),"小程序码已保存到相册中！");
                }
                break;
        }

    }
}
