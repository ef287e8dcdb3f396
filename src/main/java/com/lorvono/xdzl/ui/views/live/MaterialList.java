/*
 * Flattens materials into RecyclerView rows of up to two cards, optionally split into timeline
 * groups, each group led by a title row. setMaterials and setMaterialTimelineList each rebuild the
 * datas row list and record the date unit. The date unit decides whether cards hold
 * MaterialContent (DAY) or MaterialTimeItem (other units). getItemCount computes the count again
 * from the stored arrays rather than from datas. MaterialListHolder reuses one layout for both
 * kinds of row, showing either the title or the cards, and forwards taps to the shared
 * MaterialSelectListener.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.common.listeners.MaterialSelectListener;
import com.lorvono.xdzl.enumeration.ListItemType;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class MaterialList extends RecyclerView.Adapter<MaterialList.MaterialListHolder> {

    /**
     * Flat list kept so getItemCount can count rows when isTimeline is false.
     */
    private MaterialContent[] materials;
    private boolean isTimeline = false;
    /**
     * Grouped source kept so getItemCount can repeat the same empty-group skipping that
     * makeListData applies.
     */
    private MaterialTimeItem[] timelineList;
    private DateUnitView.DateUnit currentDateUnit;
    private MaterialSelectListener listener;
    /**
     * One entry per adapter position: a title String or an Object[] of one or two cards.
     */
    private List<ListItem> datas = new ArrayList<>();
    private Context context;

    public MaterialList(Context context) {
        this.context = context;
    }

    /**
     * The unit passed here also sets how holders cast the cards, so DAY expects MaterialContent
     * entries and other units expect MaterialTimeItem entries.
     */
    public void setMaterials(MaterialContent[] list, DateUnitView.DateUnit unit) {
        datas.clear();
        this.isTimeline = false;
        this.currentDateUnit = unit;
        this.materials = list;
        makeListData(list);
        notifyDataSetChanged();
    }

    /**
     * Appends one MATERIAL row per pair of entries; a null or empty array adds nothing because the
     * row count is then zero.
     */
    private <T>void makeListData(T[] list) {
        int len = getRowCountByMaterials(list);
        for (int i = 0; i < len; i++) {
            ListItem item = new ListItem();
            int idx = i * 2;
            // ArrayUtils.subarray clamps the end index, so for 5 entries the third row takes
            // indices 4 to 6 and holds just one element.
            item.obj = ArrayUtils.subarray(list, idx, idx + 2);
            item.type = ListItemType.MATERIAL;
            datas.add(item);
        }
    }

    /**
     * Only datas is emptied; getItemCount still counts from the stored arrays, so getItem can
     * return null for positions past datas, and the bind path accepts that null.
     */
    public void clear() {
        this.datas.clear();
        this.notifyDataSetChanged();
    }

    public void setMaterialTimelineList(MaterialTimeItem[] list, DateUnitView.DateUnit currentDateUnit) {
        datas.clear();
        this.isTimeline = true;
        this.timelineList = list;
        this.currentDateUnit = currentDateUnit;
        makeListData(list, true);
        notifyDataSetChanged();
    }

    /**
     * For each group, adds a title row with the group's time and then that group's card rows,
     * taken from getMaterialList for DAY and getSubList otherwise.
     */
    private void makeListData(MaterialTimeItem[] list, boolean addTitle) {
        if (ArrayUtils.isNotEmpty(list)) {
            for (MaterialTimeItem item : list) {
                if (addTitle) {
                    ListItem li;
                    // A group with no entries for the current unit gets neither a title nor rows,
                    // which matches getItemCount adding zero for it.
                    if (this.currentDateUnit == DateUnitView.DateUnit.DAY && ArrayUtils.isEmpty(item.getMaterialList())) {
                        continue;
                    }
                    if (this.currentDateUnit != DateUnitView.DateUnit.DAY && ArrayUtils.isEmpty(item.getSubList())) {
                        continue;
                    }
                    li = new ListItem();
                    li.obj = item.getTime();
                    li.type = ListItemType.TITLE;
                    datas.add(li);
                }
                if (this.currentDateUnit == DateUnitView.DateUnit.DAY) {
                    makeListData(item.getMaterialList());
                } else {
                    makeListData(item.getSubList());
                }
            }
        }
    }

    public void setMaterialOnClickListener(MaterialSelectListener materialOnClickListener) {
        this.listener = materialOnClickListener;
    }

    /**
     * Walks back from idx to the nearest TITLE row and returns its text. For example, rows [T, M,
     * M] searched from index 2 reach T at index 0. It returns null if no title lies at or before
     * idx.
     */
    private String getTitle(int idx) {
        if (idx >= 0 && idx < datas.size()) {
            ListItem item = datas.get(idx);
            if (item.type == ListItemType.TITLE) {
                return (String) item.obj;
            } else {
                return getTitle(idx - 1);
            }
        }
        return null;
    }

    @Override
    public MaterialListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both title and card rows use one layout; setTitle and makeView switch which parts are
        // visible.
        View view = LayoutInflater.from(context).inflate(R.layout.material_card_item, parent, false);
        return new MaterialListHolder(view);
    }

    @Override
    public void onBindViewHolder(MaterialListHolder holder, int position) {
        ListItem item = getItem(position);
        if (item != null) {
            if (item.type == ListItemType.TITLE) {
                holder.itemView.setContentDescription((String) item.obj);
            } else {
                // Card rows carry their group title as content description; the search starts one
                // row up because this row is not a title.
                holder.itemView.setContentDescription(getTitle(position - 1));
            }
        }
        holder.setItem(item, this.currentDateUnit);
        holder.setListener(this.listener);
    }

    private ListItem getItem(int position) {
        if (datas.size() > position) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    /**
     * Matches the raw group time stored in the title row, not the text shown after setTitle trims
     * it; returns -1 when there is no match.
     */
    public int getPositionByMaterialTime(String time) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                ListItem item = datas.get(i);
                if (item.type == ListItemType.TITLE && time.equals(item.obj)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Counts one title row plus ceil(n/2) for each group with entries; an empty group adds no row.
     * For example, groups of 3, 0 and 4 entries give 1 + 2 + 1 + 2 = 6.
     */
    @Override
    public int getItemCount() {
        if (this.isTimeline) {
            if (ArrayUtils.isNotEmpty(this.timelineList)) {
                int len = 0;
                for (int i = 0; i < this.timelineList.length; i++) {
                    // Chooses the list by unit the same way makeListData does, so the count agrees
                    // with datas after a rebuild.
                    int rows = this.currentDateUnit != DateUnitView.DateUnit.DAY ? getRowCountByMaterials(this.timelineList[i].getSubList()) : getRowCountByMaterials(this.timelineList[i].getMaterialList());
                    len += rows > 0 ? rows + 1 : 0;
                }
                return len;
            }
            return 0;
        }
        return getRowCountByMaterials(this.materials);
    }

    /**
     * Rounds up so an odd entry still gets a row: 5 entries give ceil(2.5) = 3, and null or empty
     * gives 0.
     */
    private <T> int getRowCountByMaterials(T[] materials) {
        int len = 0;
        if (ArrayUtils.isNotEmpty(materials)) {
            len = (int) Math.ceil(materials.length /(double) 2);
        }
        return len;
    }



    private class ListItem {
        public Object obj;

        public ListItemType type;
    }

    /**
     * Reused across positions, so each bind must reset visibility of the title and both cards.
     */
    static class MaterialListHolder extends RecyclerView.ViewHolder {

        MaterialCardView leftCardView;
        MaterialCardView rightCardView;
        TextView titleView;
        private MaterialSelectListener listener;
        private Object[] materials;
        private DateUnitView.DateUnit currentDateUnit;

        public MaterialListHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.title);
            leftCardView = itemView.findViewById(R.id.left_material);
            leftCardView.setOnClickListener(v -> onClickLeftMaterial(v));
            // Index 0 is the left card of this row's pair; materials is set in setMaterials when a
            // card row binds.
            leftCardView.setOnLongClickListener( v -> {
                // month and year rows hold MaterialTimeItem cards, which have no long-press menu
                if (this.materials[0] instanceof MaterialContent) {
                    this.listener.onLongTap((MaterialContent) this.materials[0], (MaterialCardView) v);
                }
                return true;
            });

            rightCardView = itemView.findViewById(R.id.right_material);
            rightCardView.setOnClickListener(v -> onClickRightMaterial(v));
            rightCardView.setOnLongClickListener( v -> {
                // month and year rows hold MaterialTimeItem cards, which have no long-press menu
                if (this.materials[1] instanceof MaterialContent) {
                    this.listener.onLongTap((MaterialContent) this.materials[1], (MaterialCardView) v);
                }
                return true;
            });
        }

        private void onClickRightMaterial(View v) {
            if (this.listener != null) {
                if (this.currentDateUnit == DateUnitView.DateUnit.DAY) {
                    this.listener.onClick((MaterialContent) this.materials[1]);
                } else {
                    this.listener.onClick((MaterialTimeItem) this.materials[1]);
                }

            }
        }

        private void onClickLeftMaterial(View v) {
            if (this.listener != null) {
                if (this.currentDateUnit == DateUnitView.DateUnit.DAY) {
                    this.listener.onClick((MaterialContent) this.materials[0]);
                } else {
                    this.listener.onClick((MaterialTimeItem) this.materials[0]);
                }
            }
        }

        public void setListener(MaterialSelectListener listener) {
            this.listener = listener;
        }

        /**
         * The unit is stored before binding because the click handlers and makeView cast cards by
         * it.
         */
        public void setItem(ListItem item, DateUnitView.DateUnit currentDateUnit) {
            this.currentDateUnit = currentDateUnit;
            if (item != null) {
                if (item.type == ListItemType.TITLE) {
                    this.setTitle((String) item.obj);
                } else {
                    this.setMaterials((Object[]) item.obj);
                }
            }
        }

        public void setTitle(String title) {
            // Removes the last dot and everything after it when that tail has no further dot, so
            // "a.b.c" shows as "a.b"; text without a dot stays as it is.
            title = title.replaceAll("\\.[^\\.]+$", "");
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
            // GONE collapses both cards so a recycled card row shows only the title.
            this.leftCardView.setVisibility(View.GONE);
            this.rightCardView.setVisibility(View.GONE);
        }

        public void setMaterials(Object[] materials) {
            this.materials = materials;
            makeView();
        }

        /**
         * Hides the title, then fills the left card if there is a first entry and the right card
         * if there is a second one.
         */
        private void makeView() {
            this.titleView.setVisibility(View.GONE);
            if (this.materials != null) {
                if (this.materials.length > 0) {
                    if (this.currentDateUnit == DateUnitView.DateUnit.DAY) {
                        this.leftCardView.setMaterial((MaterialContent) this.materials[0]);
                    } else {
                        this.leftCardView.setMaterialTimelineItem((MaterialTimeItem) this.materials[0]);
                    }
                    this.leftCardView.setVisibility(View.VISIBLE);
                }
                if (this.materials.length > 1) {
                    if (this.currentDateUnit == DateUnitView.DateUnit.DAY) {
                        this.rightCardView.setMaterial((MaterialContent) this.materials[1]);
                    } else {
                        this.rightCardView.setMaterialTimelineItem((MaterialTimeItem) this.materials[1]);
                    }
                    this.rightCardView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the right slot's space, so a lone left card
                    // keeps the same position and width as in full rows.
                    this.rightCardView.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
}
