/*
 * Provides a horizontally scrolling row of fixed time labels from 00:00 in steps of six. It builds
 * on AbstractHorizontalRcView, supplying the items, the item views, the bind step and a divider
 * decoration. activeView moves the highlight: the previous label goes back to dark gray, and the
 * new one turns black and bold. The decoration pads the first and last items by half of
 * screenWidth and draws a short vertical tick between neighbouring items.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.xdzl.R;

import java.util.Arrays;
import java.util.List;

/**
 * Item type is String; getItems feeds the moments array to the parent view.
 */
public class ProfessionalClipMomentSelect extends AbstractHorizontalRcView<String>{
    private String[] moments = new String[]{"00:00","00:06","00:12","00:18","00:24","00:30","00:36","00:42","00:48","00:54","00:60"};
    /**
     * The label currently highlighted; kept so the next activeView call can reset its bold and
     * color.
     */
    private TextView currView;

    public ProfessionalClipMomentSelect(@NonNull Context context) {
        super(context);
        init();
    }

    public ProfessionalClipMomentSelect(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfessionalClipMomentSelect(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public List<String> getItems() {
        // Arrays.asList is a fixed-size view over moments, so the item count equals
        // moments.length, which getItemOffsets also relies on.
        return Arrays.asList(moments);
    }

    /**
     * 当前选中处理
     *
     * @param itemView 选中子View
     */
    @Override
    public void activeView(View itemView) {
        if (currView != null) {
            currView.getPaint().setFakeBoldText(false);
            currView.setTextColor(getContext().getColor(R.color.darkGary));
        }
        // Finds the label by the "text" tag set in createViewItem; an item view without that tag
        // would leave currView null here.
        currView = itemView.findViewWithTag("text");
        currView.getPaint().setFakeBoldText(true);
        currView.setTextColor(getContext().getColor(R.color.black));
    }

    @Override
    protected IAdapter loadIAdapter() {
        return new IAdapter<MomentViewHolder>() {
            @Override
            public MomentViewHolder createViewItem(ViewGroup parent, int viewType) {
                LinearLayout layout = new LinearLayout(getContext());
                // The same params object is given to both the layout and its TextView, so both
                // wrap their width and fill the height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(layoutParams);
                layout.setGravity(Gravity.CENTER);
                // 50 px of horizontal padding on each side sets the spacing between labels.
                layout.setPadding(50, 0, 50, 0);

                TextView textView = new TextView(getContext());
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                // This tag is what activeView searches for to locate the label inside an item.
                textView.setTag("text");
                textView.setTextColor(getContext().getColor(R.color.darkGary));
                layout.addView(textView);

                // MomentViewHolder reads getChildAt(0), so the TextView must stay the only or
                // first child added.
                return new MomentViewHolder(layout);

            }

            @Override
            public void onBindViewHolder(MomentViewHolder holder, int position, String item) {
                // The label is the layout's first child, as MomentViewHolder expects.
                holder.mText.setText(item);
            }
        };
    }

    @Override
    public void decorateItem() {
        this.addItemDecoration(new DividerDecoration());
    }

    /**
     * Decoration that adds end padding and draws small separator ticks; its width field is set but
     * not read in the shown code.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {
        private final int width;
        private Paint paint;
        private int offset;

        public DividerDecoration() {
            this.width = 6;

            // screenWidth comes from the parent class; half of it becomes the extra space before
            // the first item and after the last one.
            offset = screenWidth /2;

            paint = new Paint();
            paint.setStrokeWidth(6f);
            paint.setColor(0xff333333);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent) {
            draw(c, parent);
        }

        public void draw(Canvas canvas, RecyclerView parent) {
            int childCount = parent.getChildCount();
            // Stops one short of childCount so no tick is drawn after the last attached child;
            // with zero or one child nothing is drawn.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.LayoutParams rp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int top = view.getTop() + rp.topMargin;
                int right = view.getRight() + rp.rightMargin;
                int bottom = view.getBottom() + rp.bottomMargin;
                // Each tick is 6 px tall, centred vertically at the child's right edge; with a 6
                // px stroke it forms a small square mark.
                int mid = (top + bottom) / 2;
                canvas.drawLine(right, mid - 3f, right, mid + 3f, paint);
            }
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adapter position rather than child index, so the padding follows the first and last
            // data items while views are recycled.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) { //序号为0,第一个
                outRect.left = offset;
            }
            if (position == moments.length - 1) {//最后一格右侧间距为半个屏宽
                outRect.right = offset;
            }
        }
    }

    /**
     * The item view must be a LinearLayout whose first child is the TextView.
     */
    class MomentViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parent;
        private final TextView mText;

        public MomentViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView;
            mText = (TextView) parent.getChildAt(0);
        }
    }


}
