package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.xdzl.utils.DensityUtil;

import java.util.List;

/**
 * Horizontal picker: the items scroll under the middle of the view and snap there; the item that
 * rests in the middle is styled by activeView and handed to the scroll listener. Subclasses set
 * their own fields and then call init(), which builds the layout and the adapter from
 * loadIAdapter().
 */
public abstract class AbstractHorizontalRcView<T> extends RecyclerView {

    protected int screenWidth;
    private IAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Snaps an item's own centre to the middle. LinearSnapHelper measures items with their
     * decorations, and the half-screen space before the first item would keep that one off the
     * middle (and unselectable once left).
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper() {
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull LayoutManager lm, @NonNull View view) {
            return new int[]{(view.getLeft() + view.getRight()) / 2 - getWidth() / 2, 0};
        }

        @Override
        public View findSnapView(LayoutManager lm) {
            View closest = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (closest == null || Math.abs(calculateDistanceToFinalSnap(lm, child)[0])
                        < Math.abs(calculateDistanceToFinalSnap(lm, closest)[0])) {
                    closest = child;
                }
            }
            return closest;
        }
    };
    private IScrollListener<T> scrollListener;
    private int selectedPosition = NO_POSITION;

    public AbstractHorizontalRcView(@NonNull Context context) {
        super(context);
        screenWidth = DensityUtil.getScreenWidth(context);
    }

    public AbstractHorizontalRcView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DensityUtil.getScreenWidth(context);
    }

    public AbstractHorizontalRcView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = DensityUtil.getScreenWidth(context);
    }

    public abstract List<T> getItems();

    /**
     * Styles the item view that has become the selected one.
     */
    public abstract void activeView(View view);

    protected abstract IAdapter loadIAdapter();

    protected void init() {
        layoutManager = new SmoothScrollLayoutManager(getContext());
        layoutManager.setOrientation(HORIZONTAL);
        setLayoutManager(layoutManager);
        adapter = loadIAdapter();
        setAdapter(adapter);
        decorateItem();
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    selectCentered();
                }
            }
        });
        // The first item starts as the selected one, moved to the middle; the listener is not
        // called for it.
        post(() -> {
            View first = layoutManager.findViewByPosition(0);
            if (first == null) {
                return;
            }
            selectedPosition = 0;
            activeView(first);
            int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, first);
            scrollBy(distance[0], 0);
        });
    }

    private void selectCentered() {
        View view = snapHelper.findSnapView(layoutManager);
        if (view == null) {
            return;
        }
        int position = getChildAdapterPosition(view);
        if (position == NO_POSITION || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        activeView(view);
        if (scrollListener != null) {
            scrollListener.select(getItems().get(position));
        }
    }

    /**
     * Half a screen of space before the first item and after the last, so both can reach the
     * middle.
     */
    public void decorateItem() {
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = screenWidth / 2;
                }
                if (position == getItems().size() - 1) {
                    outRect.right = screenWidth / 2;
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setIScrollListener(IScrollListener<T> scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface IScrollListener<T> {
        /**
         * The item now resting in the middle.
         */
        void select(T item);
    }

    /**
     * Adapter over getItems(): subclasses build the item view and bind one item to it.
     */
    public abstract class IAdapter<VH extends ViewHolder> extends Adapter<VH> {

        public abstract VH createViewItem(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position, T item);

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createViewItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            onBindViewHolder(holder, position, getItems().get(position));
        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }
    }
}
