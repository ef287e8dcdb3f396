/*
 * Shows a full-screen popup listing media buckets and records which one the user taps. The owner
 * fills the list with setDataAndNotifyView, can set a blurred bitmap behind it, shows it, and
 * reads getSelectBucket afterwards. The inner adapter reads the popup's shared mediaBucketList and
 * writes selectBucket. A tap on a row stores that bucket and dismisses the popup. A tap elsewhere
 * on the content view dismisses it without changing the selection.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.MediaBucket;
import com.lorvono.xdzl.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaBucketPopupWindow extends PopupWindow {
    private Context context;
    /**
     * Owned by the popup and only refilled by copying, so the caller's list can change later
     * without affecting the adapter.
     */
    private List<MediaBucket> mediaBucketList;
    private RecyclerView recyclerView;
    private BucketAdapter adapter;
    /**
     * Null until a row is tapped; it is not cleared on dismiss or refill, so a later read returns
     * the last bucket chosen.
     */
    private MediaBucket selectBucket;

    public MediaBucketPopupWindow(Context context) {
        super(context);
        this.context = context;
        mediaBucketList = new ArrayList<>();
        // initView must run first because it creates recyclerView and adapter, which
        // setDataAndNotifyView uses; initSetting only sets window flags.
        initView();
        initSetting();
    }

    /**
     * Passes the bitmap through ImageUtils.blur with a radius of 25 and uses the result as the
     * popup's background drawable.
     */
    public void setBackground(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(ImageUtils.blur(context, bitmap, 25.0f));
        setBackgroundDrawable(bitmapDrawable);
    }


    /**
     * Copies the entries instead of keeping the reference, redraws every row and jumps back to the
     * top, so a new bucket set never opens scrolled halfway down.
     */
    public void setDataAndNotifyView(List<MediaBucket> list) {
        mediaBucketList.clear();
        mediaBucketList.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    private void initSetting() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets a back press or an outside tap dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_bucket_select, null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.list_bucket);
        adapter = new BucketAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Clicks on the root view outside any row close the popup and leave selectBucket as it
        // was.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public MediaBucket getSelectBucket() {
        return selectBucket;
    }

    private class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.BucketViewHolder> {


        @NonNull
        @Override
        public BucketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_bucket_select_list_item, parent, false);
            return new BucketViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BucketAdapter.BucketViewHolder holder, int position) {
            MediaBucket bucket = mediaBucketList.get(position);

            holder.imageView.setImageURI(Uri.parse("file://" + bucket.getCover()));
            holder.tvName.setText(bucket.getName());
            // Appending an empty string makes a CharSequence, so setText does not treat the count
            // as a resource id.
            holder.tvCount.setText(bucket.getCount() + "");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bucket is captured from this bind, so the listener always matches the
                    // row's current data.
                    selectBucket = bucket;
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mediaBucketList.size();
        }

        private class BucketViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView imageView;
            TextView tvName, tvCount;

            public BucketViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_bucket);
                tvName = itemView.findViewById(R.id.tv_bucket_name);
                tvCount = itemView.findViewById(R.id.tv_bucket_count);
            }
        }
    }
}
