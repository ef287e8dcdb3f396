/*
 * Makes the activity's content view shrink to the visible window area when the soft keyboard opens
 * and grow back when it closes. assistActivity creates an instance that registers a global-layout
 * listener on the first child of android.R.id.content, and the view tree keeps the instance alive
 * through that listener. On each layout pass the visible bottom edge is compared with the last
 * value, and when it has changed the child's FrameLayout height is set and a new layout is
 * requested.
 */
package com.lorvono.xdzl.base.bugfix;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always sets an explicit height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * 用法：AndroidBug5497Workaround.assistActivity(MainActivity.this);
     * @param activity act
     */
    public static void assistActivity(Activity activity){
        new AndroidBug5497Workaround(activity);
    }

    /**
     * Must run after setContentView, since getChildAt(0) has to return the inflated root and its
     * params must be FrameLayout.LayoutParams.
     */
    private AndroidBug5497Workaround(Activity activity){
        FrameLayout content =  activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        //监听布局变化，软键盘弹出或收起时调整内容高度
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){public void onGlobalLayout(){possiblyResizeChildOfContent();}});
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }


    private void possiblyResizeChildOfContent()
    {
        int usableHeightNow = computeUsableHeight();
        if(usableHeightNow != usableHeightPrevious){
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // The keyboard counts as shown when more than a quarter of the root height is hidden:
            // with root 2000 and bottom 1200 the difference is 800, which exceeds 500. Both
            // branches work out to usableHeightNow, here 1200.
            if(heightDifference>(usableHeightSansKeyboard / 4)){
                //键盘出现，可以依据不同的布局设定
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                //键盘隐藏，可以依据不同的布局设定
                frameLayoutParams.height = usableHeightNow;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        //可视区域
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        //r.bottom是状态栏高度+内容的高度
        return (r.bottom);
    }
}
