/*
 * A day/month/year selector: a click on one of the three labels resolves to a DateUnit, slides an
 * indicator bar under that label, swaps the highlight colour and notifies an optional listener.
 * The current field holds the highlighted unit, and doActive depends on it to reset the previous
 * label before moving on.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvono.xdzl.R;

import java.util.Arrays;

public class DateUnitView extends ConstraintLayout {

    /**
     * Starts as DAY without a call to doActive, so the initial colours and bar position come from
     * the layout.
     */
    private DateUnit current = DateUnit.DAY;

    @BindView(R.id.active_bar)
    View activeBar;

    private OnSelectListener listener;

    public DateUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.date_unit_view, this));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.day, R.id.month, R.id.year})
    public void select(View v) {
        // Only the three registered ids reach this method, so the lookup finds a unit here.
        DateUnit unit = DateUnit.findByResId(v.getId());
        doActive(unit);
        if (listener != null) {
            listener.onSelect(unit);
        }
    }

    public void doActive(DateUnit unit) {
        LayoutParams lp = (LayoutParams) activeBar.getLayoutParams();
        // The bar is shifted by whole bar widths plus one pixel. With a 100-pixel bar, MONTH
        // (index 1) gets a start margin of 101 and YEAR 201. This relies on the bar having a fixed
        // pixel width in its layout params.
        lp.setMarginStart(unit.index * lp.width + 1);
        activeBar.setLayoutParams(lp);
        ((TextView)findViewById(current.resId)).setTextColor(getResources().getColor(R.color.black));
        // The old label is reset to black before current is replaced; doing it after would
        // recolour the new label instead.
        current = unit;
        ((TextView)findViewById(unit.resId)).setTextColor(getResources().getColor(R.color.white));
    }

    public interface OnSelectListener {
        public void onSelect(DateUnit unit);
    }

    /**
     * 日期单位
     */
    public enum DateUnit {

        DAY(R.id.day, "DAY", 0),

        MONTH(R.id.month, "MONTH", 1),

        YEAR(R.id.year, "YEAR", 2),

        ;

        private final int resId;
        private final String code;
        /**
         * Slot position from the left, used to offset the active bar.
         */
        private final int index;

        private DateUnit(int resId, String code, int index) {
            this.resId = resId;
            this.code = code;
            this.index = index;
        }

        public String getCode() {
            return code;
        }

        public int getResId() {
            return resId;
        }

        public int getIndex() {
            return index;
        }

        public static DateUnit findByResId(int resId) {
            // Streams need API 24 (N); older versions look through the values in a loop. An unknown
            // id returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Arrays.stream(DateUnit.values()).filter(v -> v.resId == resId).findFirst().orElse(null);
            } else {
                for (DateUnit v : DateUnit.values()) {
                    if (v.resId == resId) {
                        return v;
                    }
                }
                return null;
            }
        }
    }
}
