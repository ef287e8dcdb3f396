/*
 * Draws a horizontal strip of bitmaps, laid side by side from the left edge. Each addImage call
 * appends one bitmap and schedules a redraw. onDraw places image i at a left offset of i × 105 dp,
 * converted to pixels. Every image is drawn at its own size, with its top on the view's top edge.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvono.xdzl.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PictureTimelineView extends View {
    private List<Bitmap> images = new ArrayList<>();
    /**
     * Spacing unit in dp; onDraw multiplies it by 3, so images start 105 dp apart.
     */
    private float uniWidth = 35;

    public PictureTimelineView(Context context) {
        super(context);
    }

    public PictureTimelineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureTimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PictureTimelineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void addImage(Bitmap bitmap){
        images.add(bitmap);
        // postInvalidate rather than invalidate, so images can be added from a thread other than
        // the UI thread.
        this.postInvalidate();
    }

    /**
     * Builds a new Paint on each call with bitmap filtering on, which smooths scaled bitmaps.
     */
    public Paint getImagePaint(){
        Paint p = new Paint();
        p.setFilterBitmap(true);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i=0;i<images.size();i++){
            // For example, i = 2 gives 2 × 35 × 3 = 210 dp, converted to pixels by DensityUtil for
            // this screen's density.
            canvas.drawBitmap(images.get(i), DensityUtil.dip2px(getContext(), i * uniWidth * 3), 0, getImagePaint());
        }
    }


}
