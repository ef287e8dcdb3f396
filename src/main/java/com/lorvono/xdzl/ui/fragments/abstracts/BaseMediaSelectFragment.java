/*
 * Base picker screen for images or videos: it asks the subclass's BaseMediaProviderTask for media
 * buckets, shows the first bucket (or the one picked in a drop-down popup) in a four-column grid,
 * and keeps the chosen paths in selectedList. Bucket and item loads arrive through callbacks that
 * refill mediaList and refresh the adapter. Each tile toggle passes through the adapter's select
 * listener, which applies the cap read from SessionManager under "selection.max", reports changes
 * to an ImageListChangeListener, hands the pick to cacheTempImg and, when the cap is 1, runs the
 * Callback at once.
 */
package com.lorvono.xdzl.ui.fragments.abstracts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.aliyun.vod.common.utils.ToastUtil;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.tasks.BaseMediaProviderTask;
import com.lorvono.xdzl.common.listeners.ImageListChangeListener;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.model.Callback;
import com.lorvono.xdzl.model.MediaBucket;
import com.lorvono.xdzl.model.MediaItem;
import com.lorvono.xdzl.ui.views.ImageItemSelectionLayout;
import com.lorvono.xdzl.ui.views.MediaBucketPopupWindow;
import com.lorvono.xdzl.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片、视频 Fragment 基类
 */
public abstract class BaseMediaSelectFragment extends Fragment {

    //当前访问的类名
    private final  String TAG = getClass().getSimpleName();
    @BindView(R.id.photo_list)
    RecyclerView albumList;
    @BindView(R.id.tv_bucket_name)
    TextView tvBucketName;
    @BindView(R.id.tv_bucket_icon)
    TextView tvBucketIcon;

    /**
     * Created in init; onResume relies on it being non-null to know the view has been built.
     */
    protected RecyclerView.Adapter adapter;

    List<MediaBucket> bucketList = new ArrayList<>();

    /**
     * Upper bound on selections: null, zero or below means no limit, and exactly 1 makes the first
     * accepted pick run callback straight away.
     */
    private Integer max = 0;
    /**
     * 分页加载的数量
     */
    private final int PAGE_SIZE = 20;
    protected List<MediaItem> mediaList = new ArrayList<>();
    /**
     * Every item listed so far, by path, so picks made in other buckets can still be described.
     */
    protected Map<String, MediaItem> loadedItems = new HashMap<>();
    /**
     * Paths of chosen items in pick order; reloading a bucket only refills mediaList, so picks
     * survive bucket switches until init clears them.
     */
    protected List<String> selectedList = new ArrayList<>();
    /**
     * Margin around each tile, computed once from the first tile that is laid out and then reused
     * for every tile.
     */
    private Integer itemMargin = null;
    private int pageIndex;


    private boolean isNeedToNotify;
    private ImageListChangeListener imageListChangeListener;
    private Callback callback;

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    protected abstract BaseMediaProviderTask getMediaProvider();

    protected abstract void cacheTempImg(String url);

    public abstract QlMediaObject[] getParams4Web(boolean isToEdit);

    MediaBucketPopupWindow bucketSelectPop = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_album, container, false);
        ButterKnife.bind(this, view);
        init();
        // Buckets load through a callback; when they arrive the field is replaced and the first
        // bucket is shown.
        getMediaProvider().loadMediaBucketList(new BaseMediaProviderTask.OnLoadedMediaBucketListListener() {
            @Override
            public void onLoaded(List<MediaBucket> bucketList) {
                BaseMediaSelectFragment.this.bucketList = bucketList;
                mediaInited();
            }
        });
        // A null value here leaves max null, which the select listener treats as no limit.
        max = (Integer) SessionManager.getContext("selection.max");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the bucket currently chosen in the popup, or the first bucket if no popup has
        // been opened, so the grid is refilled on every resume.
        if(adapter != null) {

            showMediaList(bucketSelectPop == null ? null : bucketSelectPop.getSelectBucket());
        }
    }

    public int getSelectedCount(){
        return selectedList.size();
    }

    private void init() {
        selectedList.clear();
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL,
                false);


        albumList.setLayoutManager(manager);

        adapter = new MediaAdapter();
        albumList.setAdapter(adapter);
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        //方形区域宽度
        int itemWidthWindow = point.x / 4;
        albumList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);

                if (itemMargin == null) {
                    // Splits the spare width of each quarter-screen cell evenly on both sides: on
                    // a 1080 px display a cell is 270 px, and a tile 180 px wide gives (270 - 180)
                    // / 2 = 45 px.
                    itemMargin = (itemWidthWindow - view.getLayoutParams().width) / 2;
                }

                // Tiles in the first row (positions 0 to 3) get a top offset of a whole cell
                // width, leaving a blank band above the grid.
                if (pos < 4) {
                    outRect.top = itemWidthWindow;
                } else {
                    outRect.top = itemMargin;
                }
                //至此完成第一行的空行设定
                outRect.bottom = itemMargin;
                outRect.left = itemMargin;
                outRect.right = itemMargin;
            }

        });
    }

    @OnClick(R.id.close_btn)
    public void doFinish() {
        getActivity().finish();
    }

    @OnClick(R.id.bucket_select_btn)
    public void showBucketSelectPop() {
        // The popup is built once and reused; its dismiss handler turns the arrow back and shows
        // whichever bucket is selected, if any.
        if (bucketSelectPop == null) {
            bucketSelectPop = new MediaBucketPopupWindow(getActivity());
            bucketSelectPop.setOnDismissListener(() -> {
                tvBucketIcon.setRotation(0);
                if (bucketSelectPop.getSelectBucket() != null) {
                    showMediaList(bucketSelectPop.getSelectBucket());
                }
            });
        }
        // The bucket list is pushed on every open, so buckets that loaded after an earlier open
        // are shown too.
        bucketSelectPop.setDataAndNotifyView(bucketList);

        // Draws the current screen, scroll offset included, into a bitmap and washes it with white
        // at alpha 224 of 255 to use as the popup background; createBitmap throws if the root view
        // has zero width or height, so this needs a laid-out view.
        View rootView = this.getView();
        Bitmap bmp = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.translate(-rootView.getScrollX(), -rootView.getScrollY());
        rootView.draw(canvas);
        canvas.drawARGB(224, 255, 255, 255);
        bucketSelectPop.setBackground(bmp);

        // The arrow stays flipped while the popup is open; the dismiss handler resets it.
        tvBucketIcon.setRotation(180);
        bucketSelectPop.showAsDropDown(tvBucketName, 0, 0);
    }

    /**
     * Drops a pick from outside the grid; no change listener is called here, so the caller must
     * keep its own list in step.
     */
    public void removeMedia(String url){
        selectedList.remove(url);
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取媒体文件后处理之后的动作
     */
    private void mediaInited() {
        showMediaList(null);
    }

    /**
     * 在RecycleView中显示传入的MediaBucket列表
     */
    private void showMediaList(MediaBucket showBucket) {
        // A null bucket falls back to the first loaded bucket; with no buckets the method returns
        // with mediaList emptied.
        mediaList.clear();
        if (showBucket == null && bucketList != null && bucketList.size() > 0) {
            showBucket = bucketList.get(0);
        }
        if (showBucket == null) {
            return;
        }
        tvBucketName.setText(showBucket.getName());
        mediaList.clear();
        adapter.notifyDataSetChanged();
        // The grid is emptied first, then the provider's callback replaces mediaList and records
        // each item in loadedItems by path, overwriting any earlier entry for the same path.
        getMediaProvider().loadMediaList(showBucket.getId(),
                list -> {
                    mediaList.clear();
                    mediaList.addAll(list);
                    list.forEach(m -> loadedItems.put(m.getPath(), m));
                    adapter.notifyDataSetChanged();
        });
    }

    public void addMediaListChangeListener(ImageListChangeListener listener){
        imageListChangeListener = listener;
    }

    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageItemSelectionLayout imageLayout = new ImageItemSelectionLayout(getActivity(), 180,
                    180);
            return new ViewHolder(imageLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Returning false leaves selectedList and the listeners untouched; every path that
            // returns true has changed selectedList and ends by sending the whole list to the
            // change listener.
            holder.itemLayout.addSelectListener((layout, view, selected, params) -> {
                //图片路径
                String key = (String) params.get("imagePath");
                if (!selected) {
                    if(!selectedList.contains(key)){
                        return false;
                    }
                    //如果没有选中状态则移除当前内容
                    selectedList.remove(key);
                    if(imageListChangeListener != null) {
                        imageListChangeListener.remove(key);
                    }
                } else {
                    //如果当前总图片选择数已经达到或超过了最大限制则提交提醒，且不再将当前图片加入队列
                    if (max != null && max > 0 && selectedList.size() >= max){
                        ToastUtil.showToast(getActivity(), "最多选择" + max + "张");
                        return false;
                    }
                    //当前地址已经处于选择数据中则不添加到选择列表中
                    if(selectedList.contains(key)){
                        return false;
                    }
                    //否则添加到已选择列表中
                    selectedList.add(key);
                    //列表修改回调处理通知管理者列表发生变更
                    if(imageListChangeListener != null) {
                        imageListChangeListener.add(key);
                    }
                    cacheTempImg(key);
                    //判断如果是单图片则直接进入下一步

                    if (max != null && max == 1 && callback != null){
                        callback.execute();
                    }

                    Log.d(TAG, JSON.toJSONString(selectedList));
                }
                //列表修改回调处理通知管理者列表发生变更
                if(imageListChangeListener != null) {
                    imageListChangeListener.change(selectedList);
                }
                return true;
            });
            // Each bind takes the tile's checked state from selectedList, so picks stay marked as
            // tiles are recycled or the bucket changes.
            String url = mediaList.get(position).getPath();
            holder.itemLayout.setImage(url, mediaList.get(position), selectedList.contains(url));
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder only creates ImageItemSelectionLayout
                // items.
                itemLayout = (ImageItemSelectionLayout) itemView;
            }

            ImageItemSelectionLayout itemLayout;
        }
    }

    /**
     * Empties the grid's data without notifying the adapter, and leaves selectedList and
     * loadedItems as they are.
     */
    protected void clearData(){
        mediaList.clear();
    }
}
