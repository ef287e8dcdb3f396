/*
 * Shows the name of every ImageFilterEnum constant as a horizontally scrolling row of text labels
 * and highlights one chosen label. The adapter builds each item as a padded LinearLayout that
 * wraps a single TextView tagged "text". Both the view holder and activeView depend on that
 * layout: the holder reads the first child, and activeView looks up the tag. currView remembers
 * the highlighted label, so the next activeView call can restore it to the normal style.
 */
package com.lorvono.xdzl.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.media.constants.ImageFilterEnum;
import com.lorvono.xdzl.ui.views.AbstractHorizontalRcView;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class VideoClipFilterStyleView extends AbstractHorizontalRcView<String> {
    private TextView currView;

    @Override
    public List<String> getItems() {
        // Items follow the enum's declaration order, one label per constant.
        return Arrays.stream(ImageFilterEnum.values()).map(ImageFilterEnum::getName).collect(Collectors.toList());
    }

    public VideoClipFilterStyleView(Context context) {
        super(context);
        init();
    }

    public VideoClipFilterStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoClipFilterStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void activeView(View view) {
        // This is null only before the first selection. After that, the previous label goes back
        // to dark gray and normal weight before the new one is bolded.
        if (currView != null) {
            currView.getPaint().setFakeBoldText(false);
            currView.setTextColor(getContext().getColor(R.color.darkGary));
        }
        // The passed view must contain a descendant tagged "text", as every item built by
        // createViewItem does.
        currView = view.findViewWithTag("text");
        currView.getPaint().setFakeBoldText(true);
        currView.setTextColor(getContext().getColor(R.color.black));
    }

    @Override
    protected IAdapter loadIAdapter() {
        return new IAdapter<VideoClipFilterViewHolder>() {
            @Override
            public VideoClipFilterViewHolder createViewItem(@NonNull ViewGroup parent, int viewType) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(params);
                linearLayout.setGravity(Gravity.CENTER);
                // These padding values are in pixels, while the text size set below is in scaled
                // pixels.
                linearLayout.setPadding(20, 0, 20, 0);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                // This tag is how activeView finds the label inside an item.
                textView.setTag("text");
                textView.setTextColor(getContext().getColor(R.color.darkGary));
                linearLayout.addView(textView);
                return new VideoClipFilterViewHolder(linearLayout);
            }

            @Override
            public void onBindViewHolder(@NonNull VideoClipFilterViewHolder holder, int position, String item) {
                holder.mText.setText(item);
            }
        };
    }

    class VideoClipFilterViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout parent;
        private final TextView mText;

        public VideoClipFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            parent = (LinearLayout) itemView;
            // The label is the container's only child, added at index 0 in createViewItem.
            mText = (TextView) parent.getChildAt(0);
        }
    }
}
