/*
 * Feeds an animated two-level list where each group row is a StandardCategory and its children
 * come from that category's getSecondCategory list. Group and child rows use the same row layout
 * and cache their TextView as the view tag, so recycled rows skip the lookup. Child rows are
 * tinted light gray to set them apart. setData swaps the whole list and notifies the list view,
 * which then calls the count and view methods again.
 */
package com.lorvono.xdzl.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.StandardCategory;
import com.lorvono.xdzl.ui.views.AnimatedExpandableListView;
import com.lorvono.xdzl.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoryListViewAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Starts empty so the counts are zero before setData is first called; setData must not pass
     * null, since getGroupCount calls size on this list.
     */
    private List<StandardCategory> categories = new ArrayList<>();
    private LayoutInflater inflater;
    private final int COLOR_GRAY = Color.rgb(242, 242, 242);

    public CategoryListViewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getSecondCategory().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so group 2 has id 2.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StandardCategory group = (StandardCategory) getGroup(groupPosition);
        TextView textView = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item, parent, false);
            AutoUtils.auto(convertView);
            textView = convertView.findViewById(R.id.category_item_text);
            // The tag holds the row's TextView; the else branch depends on every row built here
            // storing it.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(group.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        TextView textView = null;
        StandardCategory child = (StandardCategory) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_item, parent, false);
            // The background is set only when the row is first inflated; a recycled row keeps
            // whatever colour it was given then.
            convertView.setBackgroundColor(COLOR_GRAY);
            AutoUtils.auto(convertView);
            textView = convertView.findViewById(R.id.category_item_text);
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(child.getName());
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Each group's child count is the size of its second-level list, so a group with an empty
        // list shows no children and a null list fails here.
        return categories.get(groupPosition).getSecondCategory().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setData(List<StandardCategory> categories) {
        // The list is kept by reference, not copied, so later changes by the caller show up on the
        // next redraw.
        this.categories = categories;
        notifyDataSetChanged();
    }
}
