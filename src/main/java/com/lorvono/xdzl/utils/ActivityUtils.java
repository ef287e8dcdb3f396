package com.lorvono.xdzl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import java.util.Map;

/**
 * Activity helpers for code that is not itself a DpBaseActivity.
 */
public class ActivityUtils {

    public static void toActivity(Activity from, Class<? extends Activity> activity, boolean finishThis) {
        toActivity(from, activity, null, finishThis);
    }

    /**
     * Same as DpBaseActivity.toActivity: every key and value of param goes in as a String extra.
     */
    public static void toActivity(Activity from, Class<? extends Activity> activity, Map<String, String> param, boolean finishThis) {
        Intent intent = new Intent(from, activity);
        if (param != null) {
            for (Map.Entry<String, String> item : param.entrySet()) {
                intent.putExtra(item.getKey(), item.getValue());
            }
        }
        from.startActivity(intent);
        if (finishThis) {
            from.finish();
        }
    }

    /**
     * The activity a view lives in, unwrapping ContextWrappers (dialog views carry a
     * ContextThemeWrapper); null when the view is not in one.
     */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
