/*
 * A RecyclerView adapter that lays out Feeds two per row. Each row holder gets a slice of up to
 * two entries, shows them in a left and a right ItemCardView, and passes a tapped entry to an
 * optional listener.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.Feeds;

import org.apache.commons.lang3.ArrayUtils;

public class ItemList extends RecyclerView.Adapter<ItemList.ItemListHolder> 
{

	private Context context;
	
	private Feeds[] feeds;

	private OnItemSelectedListener listener;

	/**
	 * Only replaces the array; the RecyclerView is not notified here, so a refresh has to be
	 * triggered separately.
	 */
	public void setFeeds(Feeds[] feeds) {
		this.feeds = feeds;
	}

	public ItemList(Context context) {
		this.context = context;
	}

	public void setItemSelectListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public ItemListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_list_item, parent, false);
		return new ItemListHolder(view);
	}

	private Feeds[] getRowFeeds(int position) {
		// Row 2 takes indexes 4 and 5. subarray clamps the end, so with 5 feeds that row holds one
		// entry.
		return ArrayUtils.subarray(feeds, position * 2, position * 2 + 2);
	}

	@Override
	public void onBindViewHolder(ItemListHolder holder, int position) {
		holder.setFeeds(getRowFeeds(position));
	}

	@Override
	public int getItemCount() {
		if (null != feeds && feeds.length > 0) {
			// Rounds up so that an odd count still gets a row: 5 feeds give 3 rows.
			return (int) Math.ceil(feeds.length / 2d);
		}
		return 0;
	}
	
	class ItemListHolder extends RecyclerView.ViewHolder
	{

		private ItemCardView leftItem;

		private ItemCardView rightItem;

		private Feeds[] feeds;

		public ItemListHolder(View itemView) {
			super(itemView);

			leftItem = itemView.findViewById(R.id.left_item);
			rightItem = itemView.findViewById(R.id.right_item);

			leftItem.setOnClickListener(v -> {
				if (listener != null) {
					// Reads the holder's feeds at click time, so a click goes to whichever row
					// slice was bound last.
					listener.onSelected(feeds[0]);
				}
			});
			rightItem.setOnClickListener(v -> {
				if (listener != null) {
					listener.onSelected(feeds[1]);
				}
			});
		}

		public void setFeeds(Feeds[] feeds) {
			this.feeds = feeds;
			if (feeds != null) {
				if (feeds.length > 0) {
					leftItem.setItem(feeds[0]);
				}
				if (feeds.length > 1) {
					rightItem.setVisibility(View.VISIBLE);
					rightItem.setItem(feeds[1]);
				} else {
					// INVISIBLE keeps the empty slot in the layout, and because the view is not
					// visible it receives no taps, so its listener does not run for the missing
					// entry.
					rightItem.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public interface OnItemSelectedListener {

		public void onSelected(Feeds feeds);
	}
}
