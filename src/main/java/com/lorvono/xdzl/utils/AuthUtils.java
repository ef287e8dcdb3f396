/*
 * Shows a slider image captcha in a dialog and sends the chosen slider position to request an SMS
 * code. Images are resized by a scale taken from the screen width. Moving the seek bar slides the
 * icon across the background and records the progress in the static offset. Releasing the bar
 * sends mobile, smsType and offset through UserService. The results are handled on the UI thread:
 * success dismisses the dialog, failure shows the message and leaves it open, and cancelling
 * reports "CANCEL".
 */
package com.lorvono.xdzl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.service.UserService;

public class AuthUtils {

    /**
     * Last slider position in captcha pixels, shared by every dialog and reset each time one
     * opens; it is the value sent on release.
     */
    private static int offset;

    /**
     * Ratio of a 420-unit design width to the display width in pixels; dividing by it enlarges,
     * e.g. width 1080 gives about 0.389, so a 300 px captcha is shown 771 px wide.
     */
    static float getScale(Activity context) {
        int width = context.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        return 420.0f / width;
    }

    public static void createImageCaptcha(final Activity context , final String mobile , final String smsType , final Bitmap imageCaptcha, final Bitmap icon, int iconTopMargin, final ResponseResult callback) {
        offset = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View contentView = View.inflate(context, R.layout.image_captcha, null);
        builder.setView(contentView);
        // show() both creates and displays the dialog; the returned alert is kept so a successful
        // send can dismiss it.
        final AlertDialog alert = builder.show();

        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    // Back press or an outside touch reports code "CANCEL" with an empty message.
                    callback.onFailure("CANCEL", "");
                }
            }
        });

        float scale = getScale(context);

        int hintWidth= Math.round(imageCaptcha.getWidth()/scale);
        int hintHeight = Math.round(imageCaptcha.getHeight()/scale);
        // The on-screen size is hintWidth, but imageWidth stays in captcha pixels so slider
        // progress can be mapped back to screen units.
        final int imageWidth = imageCaptcha.getWidth();

        ImageView background = contentView.findViewById(R.id.imageView);
        background.setImageBitmap(imageCaptcha);
        ViewGroup.LayoutParams layoutParams = background.getLayoutParams();
        layoutParams.width = hintWidth;
        layoutParams.height = hintHeight;
        background.setLayoutParams(layoutParams);

        final ImageView iconView = contentView.findViewById(R.id.imageView2);
        iconView.setImageBitmap(icon);
        ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        int iconWidth = Math.round(icon.getWidth() / scale);
        int iconHeight = Math.round(icon.getHeight() / scale);
        // Subtracting half the scaled icon height makes iconTopMargin mark the icon's vertical
        // centre: scale 0.389, iconTopMargin 100 and icon height 60 give 257 - 77 = 180.
        iconLayoutParams.topMargin = Math.round(iconTopMargin / scale) - iconHeight / 2; //icon图片的顶部外边距根据设计稿缩放
        iconLayoutParams.width = iconWidth;
        iconLayoutParams.height = iconHeight;
        iconView.setLayoutParams(iconLayoutParams);

        SeekBar seekBar = contentView.findViewById(R.id.seekBar);

        // setMin exists only from Android O (below it the minimum is 0 anyway); the range is the
        // captcha's width.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            seekBar.setMin(0);
        }
        // Progress is measured in captcha pixels, the same unit as the offset sent to the server.
        seekBar.setMax(imageCaptcha.getWidth());
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seekBar.getLayoutParams();
        // Matching the bar width to the displayed image keeps the thumb level with the icon.
        params.width = hintWidth;
        seekBar.setLayoutParams(params);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored on every change, including changes not made by the user.
                offset = progress;

                ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
                // Multiplies before dividing to keep integer precision, then centres the icon on
                // the position: hintWidth 771, imageWidth 300, progress 150 and icon width 60 give
                // 385 - 77 = 308; at progress 0 the margin is negative.
                int margin = hintWidth * progress / imageWidth - Math.round(icon.getWidth() / scale) / 2;
                iconLayoutParams.leftMargin = margin;
                iconView.setLayoutParams(iconLayoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Every release sends a request with the final slider position; responses are
                // posted to the UI thread before any toast or dialog change.
                ServiceFactory.getService(UserService.class).sendImageVerifyMsg(mobile, smsType, offset, new ResponseResult() {
                    @Override
                    public void onFailure(final String code, final String msg) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the dialog stays open, so the user can drag again to
                                // retry.
                                ToastUtil.showToast(context, msg);
                                if (callback != null) {
                                    callback.onFailure(code, msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object result) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                alert.dismiss();
                                ToastUtil.showToast(context, "发送验证码成功！");
                                if (callback != null) {
                                    // Success is reported with a null result after the dialog is
                                    // dismissed.
                                    callback.onSuccess(null);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
