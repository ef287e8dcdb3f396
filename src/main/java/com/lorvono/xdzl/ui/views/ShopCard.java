/*
 * Shows one shop as a card: name, avatar, type label, contact phone, and a row of feed thumbnails.
 * The card is inflated from view_shop_card, and its views are bound with ButterKnife in the
 * constructor. Nothing is filled until setShop stores the shop and feed array and calls initView.
 * initView writes the shop fields and then adds one image view per feed that has an image path.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.Shop;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 店铺信息的卡片
 */
public class ShopCard extends ConstraintLayout {
    @BindView(R.id.avatar)
    ImageView avatar;

    @BindView(R.id.group_name)
    TextView groupName;

    @BindView(R.id.shop_type)
    TextView shopType;

    @BindView(R.id.contact_phone)
    TextView contactPhone;

    @BindView(R.id.feeds_image_box)
    LinearLayout imageBoxLayout;

    private Shop shop;

    private Feeds[] feedsList;

    /**
     * Only the XML constructor exists, so the card is created from a layout file.
     */
    public ShopCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_shop_card, this);
        // inflate with this as root returns this, so ButterKnife binds the annotated fields of the
        // card itself.
        ButterKnife.bind(view);
    }

    private void initView() {
        if (this.shop != null){
            groupName.setText(shop.getShopName());
            String picUrl = shop.getPicValue();
            if (StringUtils.isNotBlank(picUrl)) {
                picUrl = picUrl.replaceAll("(https?.*)(https?.*)", "$2");
                Glide.with(getContext()).load(picUrl).into(avatar);
            }
            // For a type of 0 or less, shopType keeps whatever text the layout gave it.
            if (shop.getType() > 0) {
                shopType.setText(shop.getShopTypeCN());
            }
            contactPhone.setText(shop.getContactPhone());
        }

        if (this.feedsList != null) {
            initFeedsListView();
        }
    }

    private void initFeedsListView() {
        // Null entries and feeds with a blank image are skipped, so the row can hold fewer
        // thumbnails than the array has entries.
        for (int i = 0; i < feedsList.length; i++) {
            Feeds feeds = feedsList[i];
            if (feeds != null) {
                String path = feeds.getImage();
                if (StringUtils.isNotBlank(path)) {
                    // Each thumbnail is 80 × 120 dp with a 5 dp left margin, cropped to fill its
                    // frame.
                    int w = UIUtil.dip2px(getContext(), 80);
                    int h = UIUtil.dip2px(getContext(), 120);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                    params.leftMargin = UIUtil.dip2px(getContext(), 5);
                    params.width = w;
                    params.height = h;

                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(getContext()).load(path).into(imageView);
                    imageBoxLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Both arguments may be null; a null shop leaves the text views untouched, and null feeds add
     * no thumbnails.
     */
    public void setShop(Shop shop, Feeds[] feedsList) {
        this.shop = shop;
        this.feedsList = feedsList;
        initView();
    }
}
