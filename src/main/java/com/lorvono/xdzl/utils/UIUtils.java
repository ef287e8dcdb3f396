/*
 * Small Android view helpers: a height setter and modal dialogs, two of which report the user's
 * choice through a Result callback.
 */
package com.lorvono.xdzl.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvono.xdzl.model.Result;

import org.apache.commons.lang3.StringUtils;

public class UIUtils {
    /**
     * Does nothing for a null view, a negative height or a view with no layout params, so
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are ignored; setting the params back makes the view
     * lay itself out again.
     */
    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        if (height >= 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows a custom view with OK and Cancel buttons; OK calls result.success(null) and Cancel
     * calls result.fail("-1", ""). Closing the dialog by back press or an outside touch calls
     * neither.
     */
    public static void confirm(Context context, String title, View view, Result result) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        if (StringUtils.isNotBlank(title)) {
            confirmDialog.setTitle(title);
        }
        confirmDialog
                .setView(view)
                .setCancelable(true)
                .setPositiveButton("确定", (dialog, which) -> {
                    result.success(null);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    result.fail("-1", "");
                    dialog.dismiss();
                });
        confirmDialog.show();
    }

    public static void alert(Context context, String title, Spanned msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        if (StringUtils.isNotBlank(title)) {
            alertDialog.setTitle(title);
        }
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setPadding(10, 10, 10, 10);
        // Lets a message longer than the dialog scroll inside the TextView.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        alertDialog.setView(textView)
                .setCancelable(true)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                });
        alertDialog.show();
    }

    /**
     * Works like the view-based confirm, but shows plain message text instead of a custom view.
     */
    public static void confirm(Context context, String title, String message, Result result) {
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
        if (StringUtils.isNotBlank(title)) {
            confirmDialog.setTitle(title);
        }
        confirmDialog
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("确定", (dialog, which) -> {
                    result.success(null);
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    result.fail("-1", "");
                    dialog.dismiss();
                });
        confirmDialog.show();
    }
}
