/*
 * A two-button message dialog set up through its nested Builder. The builder writes the title,
 * message, button texts and click listeners straight into a private BaseDialog instance, and
 * create returns that same instance. onCreate inflates the layout, scales it with AutoUtils and
 * binds the four TextViews with ButterKnife. show then copies the stored strings and listeners
 * onto those views; the views exist only after Dialog runs onCreate during the first show, so the
 * copy comes after super.show().
 */
package com.lorvono.xdzl.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.utils.AutoUtils;

public class BaseDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_message)
    TextView tvMsg;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private String mTitle;
    private String mMessage;
    private String leftText;
    private String rightText;
    /**
     * Default action for both buttons: cancel the dialog, which runs any OnCancelListener set
     * through the builder and then dismisses it.
     */
    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    /**
     * Both buttons start with this shared default. A listener passed to the builder replaces the
     * cancel behaviour entirely, so it must dismiss the dialog itself if that is wanted.
     */
    private View.OnClickListener onLeftListener = onDefaultClickListener;
    private View.OnClickListener onRightListener = onDefaultClickListener;

    /**
     * Private, so instances come only from Builder.
     */
    private BaseDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog, null);
        AutoUtils.auto(root);
        setContentView(root);
        // Runs after setContentView so ButterKnife can find the ids through the window's decor
        // view, as BaseDialog_ViewBinding does.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // super.show() triggers onCreate on the first display, so the bound views are non-null
        // only after this call.
        super.show();
        show(this);
    }

    private void show(BaseDialog baseDialog) {
        // A null or empty string leaves the view's existing text unchanged; the same rule holds
        // for the message and both button labels.
        if (!TextUtils.isEmpty(baseDialog.mTitle)) {
            baseDialog.tvTitle.setText(baseDialog.mTitle);
        }

        if (!TextUtils.isEmpty(baseDialog.mMessage)) {
            baseDialog.tvMsg.setText(baseDialog.mMessage);
        }

        // The listener is attached even when no button text was given, so a button that keeps its
        // layout text still runs it.
        baseDialog.tvRight.setOnClickListener(baseDialog.onRightListener);
        if (!TextUtils.isEmpty(baseDialog.rightText)) {
            baseDialog.tvRight.setText(baseDialog.rightText);
        }

        baseDialog.tvLeft.setOnClickListener(baseDialog.onLeftListener);
        if (!TextUtils.isEmpty(baseDialog.leftText)) {
            baseDialog.tvLeft.setText(baseDialog.leftText);
        }
    }

    /**
     * Each setter changes the one dialog created in the constructor, so create returns that same
     * object every time; text and listener changes made after show take effect only at the next
     * show.
     */
    public static class Builder {
        private BaseDialog mDialog;

        public Builder(Context context) {
            this.mDialog = new BaseDialog(context);
        }

        public Builder setTitle(String title) {
            mDialog.mTitle = title;
            return Builder.this;
        }

        public Builder setMessage(String message) {
            mDialog.mMessage = message;
            return Builder.this;
        }

        public Builder setLeftClick(View.OnClickListener listener) {
            mDialog.onLeftListener = listener;
            return Builder.this;
        }

        public Builder setLeftClick(String leftText, View.OnClickListener listener) {
            mDialog.leftText = leftText;
            mDialog.onLeftListener = listener;
            return Builder.this;
        }

        public Builder setRightClick(View.OnClickListener listener) {
            mDialog.onRightListener = listener;
            return Builder.this;
        }

        public Builder setRightClick(String rightText, View.OnClickListener listener) {
            mDialog.rightText = rightText;
            mDialog.onRightListener = listener;
            return Builder.this;
        }

        /**
         * These three pass straight through to Dialog and take effect at once, unlike the text and
         * listener setters, which are applied in show.
         */
        public Builder setCancelable(boolean flag) {
            mDialog.setCancelable(flag);

            return Builder.this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mDialog.setOnCancelListener(listener);
            return Builder.this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mDialog.setOnDismissListener(listener);
            return Builder.this;
        }


        public BaseDialog create() {
            return mDialog;
        }

    }
}
