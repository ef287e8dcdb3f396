/*
 * Supplies rows for a popup selection list, each showing a PopWindowSelectItem's name with a
 * marker icon that is visible only when that item is selected.
 */
package com.lorvono.xdzl.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.PopWindowSelectItem;

import java.util.List;

public class VideoClipPopWindowAdapter extends BaseAdapter {
    private Context context;
    private List<PopWindowSelectItem> datas;

    public VideoClipPopWindowAdapter(Context context, List<PopWindowSelectItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each redraw
        // builds new views.
        View view = LayoutInflater.from(context).inflate(R.layout.video_clip_popwindow_item, null);
        TextView textView = view.findViewById(R.id.popwindow_item_text);
        TextView icon = view.findViewById(R.id.popwindow_item_icon);
        if (datas.get(position).isSelect()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or
            // not a row is selected.
            icon.setVisibility(View.INVISIBLE);
        }
        textView.setText(datas.get(position).getName());
        return view;
    }
}
