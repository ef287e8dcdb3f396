/*
 * A toolbar button made of an inflated icon and label, whose content comes from XML attributes.
 * The constructor reads color, icon and text, and refresh then applies them. A blank text hides
 * the label and sets the icon size to 35. Activation changes only the background: the base color
 * when active, transparent otherwise.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.ui.views.FontIconView;

import org.apache.commons.lang3.StringUtils;

public class LiveOperBtn extends ConstraintLayout {

    @BindView(R.id.btn_text)
    TextView textView;

    @BindView(R.id.icon)
    FontIconView iconView;

    private int color;
    private String icon;
    private String text;

    public LiveOperBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ButterKnife.bind(layoutInflater.inflate(R.layout.live_tool_btn, this));
        // The view's tag holds its own Class object.
        setTag(getClass());
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LiveOperBtn);
            // A missing color falls back to dark gray. A missing icon or text yields null, which
            // refresh treats as blank.
            this.color = typedArray.getColor(R.styleable.LiveOperBtn_btnColor, Color.DKGRAY);
            this.icon = typedArray.getString(R.styleable.LiveOperBtn_btnIcon);
            this.text = typedArray.getString(R.styleable.LiveOperBtn_btnText);
        }
        refresh();
    }

    @Override
    public void setActivated(boolean activated) {
        // Active buttons get the base color. Inactive ones are transparent.
        setBackgroundColor(activated ? getResources().getColor(R.color.base) : Color.TRANSPARENT);
    }

    private void refresh() {
        if (StringUtils.isNotBlank(icon)) {
            iconView.setIcon(icon);
        }
        if (StringUtils.isNotBlank(text)) {
            textView.setText(text);
        } else {
            iconView.setIconSize(35);
            textView.setVisibility(GONE);
        }
        // A color of 0 leaves the text color unchanged. color also stays 0 when attrs is null.
        if (color != 0) {
            textView.setTextColor(color);
        }
    }
}
