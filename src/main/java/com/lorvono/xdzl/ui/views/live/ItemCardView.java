/*
 * A product card that fills a cover image, an optional promotion title, the item name, a price
 * line and a stock count from a Feeds entry and the Item it refers to. For ITEM feeds with a LIMIT
 * discount and a positive sale-rule price, the price line becomes the limit price followed by the
 * struck-through regular price. ItemList reuses these cards, and each setItem call overwrites only
 * part of what the last call set.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.Item;
import com.lorvono.xdzl.model.ItemSaleRule;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class ItemCardView extends ConstraintLayout {

    @BindView(R.id.item_cover)
    ImageView coverView;

    @BindView(R.id.promotion_title)
    TextView promotionTitleText;

    @BindView(R.id.item_name)
    TextView itemNameView;

    @BindView(R.id.item_price)
    TextView itemPriceView;

    @BindView(R.id.storage)
    TextView storageView;

    Context context;

    public ItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.item_list_card, this));
    }

    public void setItem(Feeds feeds) {
        String cover = feeds.getImage();
        if (StringUtils.isNotBlank(cover)) {
            // A blank cover skips loading and leaves whatever image the view held before.
            Glide.with(this).load(cover).into(coverView);
        }
        Item item = feeds.getRefer();
        // Without a referred item only the cover is updated, and the text views keep their earlier
        // content.
        if (item != null) {
            String strPromotionTitle = item.getPromotionTitle();
            if (StringUtils.isNotBlank(strPromotionTitle)) {
                // The title is hidden when blank, so a reused card does not show another item's
                // promotion.
                promotionTitleText.setVisibility(View.VISIBLE);
                promotionTitleText.setText(strPromotionTitle);
            } else {
                promotionTitleText.setVisibility(View.GONE);
            }
            String strItemName = item.getItemName();
            if (StringUtils.isNotBlank(strItemName)) {
                // A blank name leaves the previous name in place.
                itemNameView.setText(strItemName);
            }
            String strItemPrice = "¥" + item.getPriceValue();
            String strLimitPrice = "";
            // The limit price is added only for ITEM feeds with a LIMIT discount and a sale
            // rule.
            if (feeds.getFeedsType() != null && feeds.getFeedsType() == Feeds.FeedsType.ITEM) {
                ItemSaleRule saleRule = item.getSaleRule();
                if (saleRule != null && item.getDiscountType() == Item.DiscountType.LIMIT) {
                    BigDecimal limitPrice = new BigDecimal(saleRule.getPrice());
                    // Only a positive limit price is shown.
                    if (limitPrice.doubleValue() > 0) {
                        // The sale-rule price is divided by 100 exactly, and division by 100
                        // always terminates, so no rounding mode is needed. An integer price of
                        // 9900 gives ¥99, and 12990 gives ¥129.9.
                        strLimitPrice = "¥" + limitPrice.divide(new BigDecimal(100));
                        // The limit price comes first and the item's own price after it, struck
                        // (as in LiveItemContentDialog), for example "¥99  ¥129.9".
                        strItemPrice = strLimitPrice + "  " + strItemPrice;
                    }
                }
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(strItemPrice);
            if (StringUtils.isNotBlank(strLimitPrice)) {
                // The span skips the limit price and the two spaces. In "¥99  ¥129.9" the limit
                // text has length 3, so the strike runs from index 5 to the end and covers
                // "¥129.9".
                builder.setSpan(new StrikethroughSpan(), strLimitPrice.length() + 2, strItemPrice.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (StringUtils.isNotBlank(strItemPrice)) {
                itemPriceView.setText(builder);
            }
            int storage = item.getStorage();
            storageView.setText(storage + item.getUnit());
        }
    }
}
