/*
 * A horizontal RecyclerView that lays out one item per media source, each as wide as its duration
 * at 35dp per second, with half a screen width of inset at both ends so that the screen centre
 * marks the play position. Binding an item starts a TimelineDecoder for its source, and each
 * decoded frame is compressed and appended to a PictureTimelineView strip. Position flows both
 * ways. seekTo turns milliseconds into a pixel offset in currOffset, which a background loop
 * started by init polls every 20 ms and applies on the main thread. User scrolls are turned back
 * into milliseconds by getPosition and passed to the scroll listener. dispose ends the loop and
 * releases the retriever.
 */
package com.lorvono.xdzl.media.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.media.bean.QlMediaSource;
import com.lorvono.xdzl.media.bean.QlTimeRange;
import com.lorvono.xdzl.media.decode.TimelineDecoder;
import com.lorvono.xdzl.ui.views.PictureTimelineView;
import com.lorvono.xdzl.utils.DensityUtil;
import com.lorvono.xdzl.utils.ImageUtils;
import com.lorvono.xdzl.utils.ThreadPoolUtils;
import com.lorvono.xdzl.weight.listener.VideoClipTimelineScrollListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class VideoClipTimelineView extends RecyclerView {

    static final String tag = VideoClipTimelineView.class.getSimpleName();

    //一个视频截取的时间间隔
    static final int PER_ITEM_SECONDS = 3;
    //每秒的宽度单位
    static final int PER_SECOND_UNIT = 35;

    //移动过程中的消息
    static final int MESSAGE_UPDATE_OFFSET = 0;

    /*布局管理器*/
    LinearLayoutManager manager;

    /**
     * Half the screen width in pixels, set in init. It is the left inset of the first item and the
     * right inset of the last, and getPosition adds it back.
     */
    int offset;

    /**
     * Offset of item 0 as passed to scrollToPositionWithOffset. seekTo writes it as a negative
     * number of pixels, and the polling loop applies each new value. It starts at 0.
     */
    int currOffset;

    /**
     * Created lazily by getRetriever and reused by getFrameImage; dispose releases it only if it
     * was created.
     */
    MediaMetadataRetriever retriever;
    RecyclerView.Adapter adapter;

    /**
     * May be null; both the idle and scrolling calls check for that first.
     */
    VideoClipTimelineScrollListener scrollListener;

    //滚动事件管理handler
    static Handler messageHandler;

    /**
     * Keeps the polling loop alive. dispose clears it, and the loop then exits after its current
     * 20 ms sleep.
     */
    boolean isListening = true;

    boolean isTouching = false;

    /**
     * True in any non-idle scroll state, settling as well as dragging. It gates scrolling reports
     * and makes seekTo do nothing, so playback updates do not move the list under the user's
     * finger.
     */
    boolean isDragging = false;

    /**
     * Backing list of the adapter. loadItems only appends to it, so repeated calls accumulate
     * items.
     */
    List<QlMediaSource> sources = new ArrayList<>();

    /**
     * Four worker threads shared by every instance, used by getFrameImageList to extract frames in
     * parallel.
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(4);


    public VideoClipTimelineView(@NonNull Context context) {
        super(context);
        init(context);

    }

    public VideoClipTimelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoClipTimelineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The item decoration reads offset only at layout time, so setting offset after the decoration
     * is added still takes effect. The polling loop starts last, once manager exists.
     */
    public void init(Context context) {
        this.loadLayout(context);
        this.loadAdapter();
        this.adjustHeaderAndFooterInsets(context);
        this.addListener();
        offset = DensityUtil.getScreenWidth(context) / 2;
        //监听滚动事件轮询
        this.listenProcessOnThread();

    }

    public void setListener(VideoClipTimelineScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 子线程监听页面滚动，偏移量变化时通过handler在主线程滚动到对应位置。
     */
    private void listenProcessOnThread() {

        // seekToOffset remembers the last value that was posted, so a scroll is posted only when
        // currOffset changes; otherwise the thread just sleeps.
        ThreadPoolUtils.runInThread(() -> {
            float seekToOffset = currOffset;
            while (isListening) {
                if (seekToOffset != currOffset) {
                    seekToOffset = currOffset;
                    // The layout change is posted to the main thread and reads currOffset when it
                    // runs, so it may use a value newer than seekToOffset.
                    getHandler().post(() -> {
                        manager.scrollToPositionWithOffset(0, currOffset);
                    });
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    private void loadAdapter() {
        VideoClipTimelineAdapter adapter = new VideoClipTimelineAdapter();
        this.setAdapter(adapter);
        this.adapter = adapter;
    }

    private void loadLayout(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        this.manager = manager;
        this.setLayoutManager(manager);
    }

    private void addListener() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When the state returns to idle after a drag or fling, the final position is
                // reported once through idle.
                isDragging = newState != SCROLL_STATE_IDLE;
                if (!isDragging) {
                    long position = getPosition();
                    if (null != scrollListener) scrollListener.idle(position);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolls are reported only while the state is not idle. Jumps made by the polling
                // loop happen while the list is idle, so they do not reach the listener as
                // scrolling.
                if (isDragging) {
                    long position = getPosition();
                    if (null != scrollListener) scrollListener.scrolling(position);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so only the first finger down sets the flag.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scrolled pixels plus half the screen width give the distance from the start to the screen
     * centre, at 35dp a second as the items are laid out. Example: 70dp gives 2000.
     */
    public long getPosition() {
        int offset = this.getOffset();
        offset += this.offset;
        // abs takes the magnitude of the pixel sum, and ceil rounds any fractional millisecond up.
        return (long) (Math.ceil(Math.abs(1.0 * offset / (getResources().getDisplayMetrics().density * PER_SECOND_UNIT) * 1000)));
    }

    /**
     * Adds up the widths of the items before the first visible one, each as wide as its clip. It
     * needs at least one laid-out child, because findViewByPosition returns null when there is none.
     */
    public int getOffset() {
        int pos = manager.findFirstVisibleItemPosition();
        View firstVisibleChildView = manager.findViewByPosition(pos);
        int itemsWidth = 0;
        for (int i = 0; i < pos; i++) {
            itemsWidth += DensityUtil.dip2px(getContext(), sources.get(i).getDuration() / 1000000.0 * PER_SECOND_UNIT);
        }
        // The first visible child's left edge lies left of 0 by the amount it is scrolled off.
        // With item 0 unscrolled, its left edge sits at the inset, half the screen, so this
        // returns minus that inset and getPosition yields 0.
        return itemsWidth - firstVisibleChildView.getLeft();
    }

    /**
     * 调整首部和尾部的inset
     */
    private void adjustHeaderAndFooterInsets(Context context) {
        this.addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Insets go by adapter position, so either end can be scrolled to the screen
                // centre. With a single source, both insets fall on the same item.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = offset;
                }
                if (pos == (sources.size() - 1)) {
                    outRect.right = offset;
                }
            }
        });
    }


    public void loadItems(List<QlMediaSource> sources) {
        // Null or empty input is ignored; otherwise the items are appended and the whole list is
        // rebound.
        if (sources == null || sources.size() == 0) return;
        this.sources.addAll(sources);
        adapter.notifyDataSetChanged();
    }

    public void seekTo(int position) {
        if (isDragging) return;
        // Milliseconds are turned into dp and then px, and the result is negated because it is
        // item 0's offset from the start. Example: 2000 ms gives -70dp, and the polling loop then
        // scrolls there.
        currOffset = DensityUtil.dip2px(this.getContext(), -1.0 * position / 1000 * PER_SECOND_UNIT);
    }

    /**
     * Points the shared retriever at path on every call. time is passed to getFrameAtTime, which
     * takes microseconds.
     */
    private Bitmap getFrameImage(String path, int time) {
        retriever = this.getRetriever();
        retriever.setDataSource(path);
        return retriever.getFrameAtTime(time);
    }

    /**
     * One item per entry of sources; each bind rebuilds the item's frame strip from scratch.
     */
    class VideoClipTimelineAdapter extends RecyclerView.Adapter<VideoClipTimelineAdapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_clip_timeline_item_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoClipTimelineAdapter.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            QlMediaSource source = sources.get(position);
            // The duration is in microseconds. Example: 7,500,000 is 7.5 s, which gives 7.5*35 = 262.5 dp.
            int width = DensityUtil.dip2px(getContext(), source.getDuration() / 1000000.0 * PER_SECOND_UNIT);

            // The width is set on every bind because a recycled holder still carries the width of
            // the source it showed last.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = width;
            itemView.setLayoutParams(params);
            LinearLayout viewGroup = itemView.findViewById(R.id.timeline_item);
            viewGroup.removeAllViews(); // the strip of an earlier bind of this holder
            long startTime = System.currentTimeMillis();

            // A new strip as wide as the item and 70dp high, so the decoded frames fill exactly
            // the clip's span of the timeline.
            PictureTimelineView pictureTimelineView = new PictureTimelineView(getContext());
            pictureTimelineView.setLayoutParams(new ViewGroup.LayoutParams(width, DensityUtil.dip2px(getContext(), 70.0)));
            viewGroup.addView(pictureTimelineView);

            long endTime = System.currentTimeMillis();
            Log.d(tag,"创建时间轴花费时间："+(endTime-startTime));
            TextView indexText = itemView.findViewById(R.id.index);
            // The label is 1-based: position 0 shows 1.
            indexText.setText(String.valueOf(position+1));
            // A new decoder runs on every bind. Ranges with a frame are compressed and appended to
            // this bind's strip, and ranges without one are only logged.
            TimelineDecoder timelineDecoder = new TimelineDecoder();
            timelineDecoder.setListener(range -> {
                if(range.getFrame()==null){
                    Log.e(tag,"range frame is null,start:"+range.getStart()+",duration:"+range.getDuration());
                }else{
                    pictureTimelineView.addImage(ImageUtils.compress(range.getFrame(),350));
                }
            });
            timelineDecoder.decoder(source);
        }

        @Override
        public int getItemCount() {
            return sources.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * Splits the source into 3-second ranges and extracts one frame per range on the shared pool.
     * It then blocks the calling thread until every range has an ImageView and returns the views
     * in order of start.
     */
    private List<ImageView> getFrameImageList(VideoClipTimelineAdapter.ViewHolder holder, QlMediaSource source) {
        long duration = source.getDuration();
        List<ClipTimelineRange> timelineRangeList = new ArrayList<>();
        // Duration is in microseconds, and each start is stored in milliseconds. Example:
        // 7,500,000 gives pos 0, 3 and 6, so the starts are 0, 3000 and 6000; pos 9 stops the
        // loop.
        for (long pos = 0; pos * 1000 * 1000 < duration; pos += PER_ITEM_SECONDS) {
            timelineRangeList.add(new ClipTimelineRange(source, pos * 1000, PER_ITEM_SECONDS));
        }

        for (ClipTimelineRange range : timelineRangeList) {
            executorService.execute(() -> {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(source.getPath());
                    long start = System.currentTimeMillis();
                    // The start is converted back to microseconds. OPTION_CLOSEST_SYNC returns the
                    // nearest sync frame rather than the exact time.
                    Bitmap bitmap = retriever.getFrameAtTime(range.getStart() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Log.d(tag, Thread.currentThread().getName() + ":getFrameAtTime at " + range.getStart() + ",time:" + (System.currentTimeMillis() - start) + " ms");
                    // Each task opens and releases its own retriever, so the pool threads never
                    // share one.
                    ImageView imageView = new ImageView(holder.itemView.getContext());
                    imageView.setImageBitmap(ImageUtils.compress(bitmap,350));
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    range.setImageView(imageView);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dip2px(getContext(), 105.0), DensityUtil.dip2px(getContext(), 70.0)));
                    retriever.release();
                    Log.d(tag, Thread.currentThread().getName() + ":create image view at " + range.getStart() + ",time:" + (System.currentTimeMillis() - start) + " ms");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });

        }

        // Polls every 10 ms. A source whose duration is zero yields no ranges, so the loop ends at
        // once.
        while (!checkImageFinished(timelineRangeList)) {
            try {
                Thread.sleep(10);
            } catch (Exception e) {
                Log.e(tag, "thread sleep error", e);
            }
        }

        // Tasks finish in any order, so the views are sorted by start to restore time order.
        return timelineRangeList.stream().filter(range -> range.getImageView() != null).sorted(Comparator.comparing(QlTimeRange::getStart)).map(range -> {
                    return range.getImageView();
                }
        ).collect(Collectors.toList());
    }

    /**
     * Returns false at the first range that has no ImageView yet; an empty list counts as
     * finished.
     */
    private boolean checkImageFinished(List<ClipTimelineRange> timelineRangeList) {
        for (ClipTimelineRange range : timelineRangeList) {
            if (range.getImageView() != null) continue;
            return false;
        }
        return true;
    }

    private MediaMetadataRetriever getRetriever() {
        if (this.retriever == null) this.retriever = new MediaMetadataRetriever();
        return this.retriever;
    }

    /**
     * A QlTimeRange paired with the ImageView made for it. A pool thread sets the view, and the
     * waiting thread reads it.
     */
    private class ClipTimelineRange extends QlTimeRange {
        private ImageView imageView;

        public ClipTimelineRange(QlMediaSource source, long start, long duration) {
            super(source, start, duration);
        }


        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * Only the lazily created shared retriever is released here; the retrievers on pool threads
     * are released by their own tasks.
     */
    public void dispose() {
        isListening = false;
        if (null != retriever) {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

}
