/*
 * Shows a two-level category list, with top-level categories as groups and their second-level
 * categories as children, and reports each tapped row to one listener. setData hands the same list
 * to the adapter and to the field the click handlers index into, so group and child positions line
 * up with the rows shown. The state shared between clicks is the last tapped row view, whose
 * active_line marker is hidden before the new row's marker is shown.
 */
package com.lorvono.xdzl.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.StandardCategory;
import com.lorvono.xdzl.ui.adapter.CategoryListViewAdapter;

import java.util.List;

public class CategoryListView extends AnimatedExpandableListView {
    private List<StandardCategory> categoryList;
    /**
     * Last tapped row, group or child; keeping only this one lets a single row show its
     * active_line at a time.
     */
    private View selectedCategoryView;
    private CategoryListViewAdapter adapter;
    private CategorySelectListener selectListener;
    public interface CategorySelectListener {
        void select(StandardCategory category);
    }

    public CategoryListView(Context context) {
        super(context);
    }

    public CategoryListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public void setSelectListener(CategorySelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Creates the adapter that setData later fills, and installs both click handlers.
     */
    public void init(Context context) {
        setVerticalScrollBarEnabled(false);
        this.adapter = new CategoryListViewAdapter(context);
        setAdapter(adapter);

        setOnChildClickListener(new OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Clears the marker on the previous row before marking the tapped one; on the
                // first click there is none.
                if (selectedCategoryView != null) {
                    selectedCategoryView.findViewById(R.id.active_line).setVisibility(View.GONE);
                }

                selectedCategoryView = v;
                v.findViewById(R.id.active_line).setVisibility(View.VISIBLE);

                // For example, groupPosition 1 and childPosition 0 picks the first second-level
                // entry of the second top-level category. setData and setSelectListener must have
                // been called before any click, since neither value is checked here.
                StandardCategory category = categoryList.get(groupPosition).getSecondCategory().get(childPosition);
                selectListener.select(category);
                // Returning false reports the click as not consumed, leaving the list's default
                // child-click handling in place.
                return false;
            }
        });

        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (selectedCategoryView != null) {
                    selectedCategoryView.findViewById(R.id.active_line).setVisibility(View.GONE);
                }
                selectedCategoryView = v;
                v.findViewById(R.id.active_line).setVisibility(View.VISIBLE);

                StandardCategory category = categoryList.get(groupPosition);
                selectListener.select(category);

                List<StandardCategory> secondCategoryList = category.getSecondCategory();
                // Groups with no second-level entries are only selected; groups with entries are
                // also toggled open or shut using the animated methods.
                if (secondCategoryList != null && secondCategoryList.size() > 0) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        collapseGroupWithAnimation(groupPosition);
                    } else {
                        expandGroupWithAnimation(groupPosition);
                    }
                }
                // Returning true consumes the click, so the list's own instant expand or collapse
                // does not run on top of the animated toggle.
                return true;
            }
        });
    }

    public void setData(List<StandardCategory> data) {
        this.categoryList = data;
        this.adapter.setData(data);
    }

}
