/*
 * Shows a popup with the details of a feed item: an image pager, name, type label, tag and price,
 * plus a countdown for limited-time sales. The constructor attaches the pager adapter and calls
 * setContent, which stores the Feeds and fills the views through initView; calling setContent
 * again refills them. For a limited-time discount, the sale price is shown before the
 * struck-through regular price. In that case a CountDownTimer posts a text update each second
 * through a Handler to the timer view. The inner ImagePagerAdapter reads the images array that
 * setImages refreshes.
 */
package com.lorvono.xdzl.ui.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.Feeds;
import com.lorvono.xdzl.model.Item;
import com.lorvono.xdzl.model.ItemSaleRule;
import com.lorvono.xdzl.utils.UIUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class LiveItemContentDialog extends PopupDialog {
    @BindView(R.id.image_pager)
    ViewPager pager;

    @BindView(R.id.item_price)
    TextView priceView;

    @BindView(R.id.feeds_type)
    TextView feedsTypeView;

    @BindView(R.id.item_name)
    TextView itemName;

    @BindView(R.id.tag)
    TextView tagView;

    @BindView(R.id.timer)
    TextView timerView;

    /**
     * The what code of the Handler messages that carry countdown text.
     */
    private static final int TIMER = 1;

    /**
     * Field initializers such as this one and the handler run right after super(context) and
     * before the constructor body, so both exist by the time setContent is called.
     */
    private final ImagePagerAdapter adapter = new ImagePagerAdapter();

    private Feeds feeds;

    private String[] images;

    public LiveItemContentDialog(Context context, Feeds feeds) {
        super(context);
        // pager is used right after super(context), so the views must already be bound by then.
        pager.setAdapter(adapter);
        setContent(feeds);
    }

    @Override
    public void onAttachedToWindow() {
        // The dialog's root view and its peek height are given the same value.
        int height = getFullHeight(50);
        UIUtils.setHeight(findViewById(R.id.dialog_live_item_content), height);
        setPeekHeight(height);
    }

    public void setContent(Feeds feeds) {
        this.feeds = feeds;
        initView();
    }

    private void initView() {
        setImages();
        Feeds.FeedsType type = feeds.getFeedsType();
        if (type != null) {
            feedsTypeView.setText(type.getCname());
        }
        String tag = feeds.getTag();
        if (StringUtils.isNoneBlank(tag)) {
            tagView.setText(tag);
        }
        Item item = feeds.getRefer();
        if (item != null) {
            double price = item.getPrice();
            // Prices are in hundredths: a price of 1999 becomes 19.99 and is shown as ￥19.99.
            BigDecimal value = BigDecimal.valueOf(price / 100);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("￥" + value);
            itemName.setText(item.getItemName());
            // Only ITEM feeds show a discount label here; when the item has no discount type, the
            // type label is hidden even if the feed type filled it above.
            if (feeds.getFeedsType() == Feeds.FeedsType.ITEM) {
                Item.DiscountType discountType = item.getDiscountType();
                if (discountType != null) {
                    feedsTypeView.setText(discountType.getCname());
                } else {
                    feedsTypeView.setVisibility(View.GONE);
                }
                //限时抢购
                if (discountType == Item.DiscountType.LIMIT) {
                    ItemSaleRule saleRule = item.getSaleRule();
                    int limitPrice = saleRule.getPrice();
                    // The strike-through covers only the regular price, and append carries the
                    // span into the new builder, so a limit price of 990 reads ￥9.9 followed by a
                    // struck-through ￥19.99.
                    builder.setSpan(new StrikethroughSpan(), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder limitPriceVal = new SpannableStringBuilder
                            ("￥" + limitPrice / 100.0);
                    limitPriceVal.append(" ");
                    builder = limitPriceVal.append(builder);
                    String startDate = saleRule.getStartTime();
                    String endDate = saleRule.getEndTime();
                    // Sale times are parsed as yyyy-MM-dd HH:mm:ss in the device's default time
                    // zone; a parse error stops the remaining timer setup.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        boolean isCountDown = false;
                        Date today = new Date();
                        if (StringUtils.isNotBlank(startDate)) {
                            Date startDateObj = format.parse(startDate);
                            // A sale that has not started counts down to its start, and
                            // isCountDown then keeps the end countdown from starting as well.
                            if (startDateObj.getTime() > today.getTime()) {
                                isCountDown = true;
                                startTimer("距离开始：", startDateObj.getTime() - today.getTime());
                            }
                        }
                        if (StringUtils.isNotBlank(endDate)) {
                            Date endDateObj = format.parse(endDate);
                            if (!isCountDown) {
                                // Otherwise the countdown runs to the end time, including when a
                                // start time was given but has already passed.
                                startTimer("距离结束：", endDateObj.getTime() - today.getTime());
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
            priceView.setText(builder);
            String promotionTitle = item.getPromotionTitle();
            if (StringUtils.isNotBlank(promotionTitle)) {
                // A promotion title replaces any tag set from the feed.
                tagView.setText(promotionTitle);
            }
        }
    }

    /**
     * Starts a countdown over millis that ticks once a second; onFinish does nothing, so the last
     * text shown stays on screen.
     */
    private void startTimer(String title, long millis) {
        CountDownTimer timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into parts: 90 061 000 ms is 90 061 s, giving 1
                // second, 1 minute, 1 hour and 1 day, shown after the title as 1天1时1分1秒; the day
                // part is left out when it is zero.
                long second = millisUntilFinished / 1000 % 60;
                long minute = millisUntilFinished / 1000 / 60 % 60;
                long hour = millisUntilFinished / 1000 / 60 / 60 % 24;
                long day = millisUntilFinished / 1000 / 60 / 60 / 24;
                Message dispatchTimerMessage = new Message();
                dispatchTimerMessage.what = TIMER;
                dispatchTimerMessage.obj = title + (day > 0 ? day + "天" : "") + hour + "时" + minute + "分" +
                        second + "秒";
                // The text goes through the handler, which sets it on timerView.
                handler.sendMessage(dispatchTimerMessage);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed the
     * dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIMER:
                    timerView.setText((String) msg.obj);
                    break;
            }
        }

    };

    private void setImages() {
        images = feeds.getImages();
        // Notifying the adapter makes the pager read getCount again for the new array.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_item_content;
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty images array gives zero pages.
            return ArrayUtils.isNotEmpty(images) ? images.length : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and its image loaded by Glide from the string; the page
            // view itself is returned as the key that isViewFromObject and destroyItem use.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.full_image_view, null);
            ImageView imageView = view.findViewById(R.id.image);
            Glide.with(getContext()).load(Uri.parse(images[position])).into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
