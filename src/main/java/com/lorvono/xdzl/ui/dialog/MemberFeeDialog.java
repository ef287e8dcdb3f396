/*
 * Offers a membership product in a popup when the user's ordered SanyeProgram edition is close to
 * its end time. init reads the stored user and, if the end time qualifies, fetches the product;
 * the product callback posts to the Handler, which shows the dialog and fills in name,
 * description, yearly price and remaining days. Pressing pay creates a trade and confirms it. The
 * dialog closes at once when the confirmation reports the trade already paid; otherwise the
 * returned payment string goes to the Alipay SDK on a worker thread, and the outcome is posted
 * back to the Handler.
 */
package com.lorvono.xdzl.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.model.AlipayConfirm;
import com.lorvono.xdzl.model.Product;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.UserModel;
import com.lorvono.xdzl.service.ProductService;
import com.lorvono.xdzl.service.TradeService;
import com.lorvono.xdzl.utils.ActivityUtils;
import com.lorvono.xdzl.utils.ThreadPoolUtils;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 会员费用弹出层
 */
public class MemberFeeDialog extends PopupDialog {

    @BindView(R.id.prod_name)
    TextView productName;
    @BindView(R.id.product_desc)
    TextView description;
    @BindView(R.id.price)
    TextView priceView;
    @BindView(R.id.remainder_date)
    TextView remainderDateView;

    @Service
    ProductService productService;
    @Service
    TradeService tradeService;
    /**
     * Receives product and payment results from service and worker callbacks.
     */
    private Handler handler;
    private final static int LOAD_PRODUCT_INFO = 1;
    // 支付宝调起成果
    private final static int ALIPAY_PAY_RESULT = 2;
    // 支付完成
    private final static int PAY_SUCCESS_RESULT = 3;
    // 支付宝支付取消
    private final static int ALIPAY_PAY_CANCEL_RESULT = 4;
    //支付完成
    private final static int ALIPAY_PAY_SUCCESS_RESULT = 5;

    /**
     * Stays null when no user is stored or no such edition is ordered.
     */
    UserModel.EditionExt ext;
    /**
     * Set when the product loads. The dialog is shown only after that, and doPay reads its id.
     */
    private Product product;
    // 支付状态-支付成功
    private static final String STATUS_PAY_SUCCESS = "PAY_SUCCESS";
    // 试用
    private boolean isTrial = false;

    public MemberFeeDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {

                switch (msg.what) {
                    case LOAD_PRODUCT_INFO:
                        // The dialog is shown here rather than in the constructor, so it appears
                        // only if the product loads.
                        show();
                        Product product = (Product) msg.obj;
                        updateUI(product);
                        break;
                    case ALIPAY_PAY_SUCCESS_RESULT:
                        // Closes the popup once payment is confirmed.
                        hide();
                        break;

                }
            }
        };
        UserModel user = UserModel.loadFromContext();
        // A null ext skips the check below. The difference is in milliseconds, so an end time
        // already in the past gives a negative value and also triggers the fetch.
        ext = user == null ? null : user.getOrdered(UserModel.EditionExt.EditionType.SanyeProgram);
        // 还有一周到期才显示
        if (ext != null && ext.getEndTime() != null && (ext.getEndTime().getTime() - new Date().getTime()) < 604800000l) {
            initProduct();
        }

    }

    // 初始化产品信息
    private void initProduct() {
        // On failure nothing is posted, so the dialog stays hidden.
        productService.get("SANYE_PROGRAM_10G_2H", new ResponseResult<Product>() {
            @Override
            public void onSuccess(Product obj) {
                // Stored before posting so doPay can read it once the dialog is visible.
                product = obj;
                Message message = new Message();
                message.what = LOAD_PRODUCT_INFO;
                message.obj = obj;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    private void updateUI(Product obj) {
        String name = obj.getProductName();
        String desc = obj.getDescription();
        // Blank values keep whatever text the layout already shows.
        if (StringUtils.isNotBlank(name)) {
            productName.setText(name);
        }
        if (StringUtils.isNotBlank(desc)) {
            description.setText(desc);
        }
        Product.ProductPrice yearPrice = obj.getYearPrice();
        if (yearPrice != null) {
            // The stored price is divided by 100 before it is shown after the ￥ sign.
            priceView.setText("￥" + yearPrice.getPrice() / 100);
        }
        // ext is non-null here, because the product is fetched only when ext exists. Zero or
        // negative remaining days leave the field unchanged.
        if (isTrial) {
            if (ext.getRemainderDays() > 0) {
                remainderDateView.setText("您还可以免费体验" + ext.getRemainderDays() + "天");
            }
        } else {
            if (ext.getRemainderDays() > 0) {
                remainderDateView.setText("您的服务还有" + ext.getRemainderDays() + "天到期");
            }
        }
    }


    @OnClick(R.id.pay_btn)
    public void onEvent(View view) {
        switch (view.getId()) {
            case R.id.pay_btn:
                doPay();
                break;
        }
    }

    private void doPay() {
        // The trade id returned by createTrade is passed to payConfirm. Failures at either step
        // are ignored.
        tradeService.createTrade(product.getId(), new ResponseResult<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                tradeService.payConfirm(obj, new ResponseResult<AlipayConfirm>() {

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(AlipayConfirm obj) {

                        // A PAY_SUCCESS type, matched case-insensitively, means no Alipay step is
                        // needed. Any other type goes to the Alipay SDK.
                        if (STATUS_PAY_SUCCESS.equalsIgnoreCase(obj.getType())) {
                            Message message = new Message();
                            message.what = ALIPAY_PAY_SUCCESS_RESULT;
                            handler.sendMessage(message);
                        } else {
                            toAlipay(obj);
                        }

                    }


                });
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }


    private void toAlipay(AlipayConfirm alipayConfirm) {
        if (alipayConfirm != null) {
            // payV2 blocks until the payment flow ends, so it runs on a pool thread, using the
            // Activity that hosts the dialog's view.
            ThreadPoolUtils.runInThread(() -> {
                PayTask payTask = new PayTask(ActivityUtils.getActivityFromView(getBottomDialogView()));
                Map<String, String> result = payTask.payV2(alipayConfirm.getThirdPayResult(), true);

                // 表示支付结果码
                String resultStatus = result.get("resultStatus");
                Message message = new Message();
                // The status is compared with string resources. A status matching neither leaves
                // message.what at 0, and the Handler acts only on the success code.
                if (getContext().getString(R.string.ALIPAY_PAY_CANCEL_STATUS).equals(resultStatus)) {
                    message.what = ALIPAY_PAY_CANCEL_RESULT;
                } else if (getContext().getString(R.string.ALIPAY_PAY_SUCCESS_STATUS).equals(resultStatus)) {
                    message.what = ALIPAY_PAY_SUCCESS_RESULT;
                    message.obj = result;
                }
                handler.sendMessage(message);
            });
        }
    }

    /**
     * Must be called before the product loads, since updateUI reads the flag to choose the
     * remaining-days wording.
     */
    public void setAsTrial() {
        this.isTrial = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_member_fee;
    }
}
