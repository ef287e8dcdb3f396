/*
 * Shows one glyph from a bundled icon font as text and switches between two looks: inactive, the
 * icon glyph in its normal text colour, and active, the selection glyph in selectionColor. The
 * inactive look is captured from the view's own text and text colour at construction, and the
 * active look comes from custom attributes or from setIcon. setActive and setInactive only swap
 * text and colour; no selected state is kept.
 */
package com.lorvono.xdzl.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorvono.xdzl.R;

@SuppressLint({"AppCompatCustomView", "UseCompatLoadingForDrawables"})
public class FontIconView extends TextView {
    private boolean selection;
    private String icon;
    private String selectionIcon;
    private int color;
    // Without attributes (a view made in code) it keeps the selectionColor attribute's default.
    private int selectionColor = Color.DKGRAY;

    public FontIconView(Context context) {
        super(context);
        init(context, null);
    }

    public FontIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        setTag(FontIconView.class);
        // The font is loaded from the app's assets each time a view is constructed.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setTypeface(font);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontIconView);

            // Reads the custom FontIconView attributes; selectionIcon is null when the attribute
            // is absent.
            this.selectionColor = a.getColor(R.styleable.FontIconView_selectionColor, Color.DKGRAY);
            this.selectionIcon = a.getString(R.styleable.FontIconView_selectionIcon);
            this.selection = a.getBoolean(R.styleable.FontIconView_selection, false);
            // Snapshots the text and text colour already applied by the superclass constructor,
            // which setInactive later restores.
            this.icon = this.getText().toString();
            this.color = this.getCurrentTextColor();
            if (selection) {
                // An XML selection flag of true starts the view in its active look.
                setActive();
            }
        } else {
            // Without attributes, icon and selectionIcon stay null until setIcon is called.
            this.color = this.getCurrentTextColor();
        }
    }
    // Uses one glyph for both looks, so afterwards active and inactive differ only in colour; the
    // view is switched to active.
    public void setIcon(String icon) {
        this.icon = icon;
        this.selectionIcon = icon;
        setActive();
    }

    public void setIconSize(int size) {
        this.setTextSize(size);
    }
    // Removes any click listener and greys the glyph; the next setActive or setInactive brings a
    // colour back.
    public void setDisable() {
        this.setOnClickListener(null);
        this.setTextColor(Color.GRAY);
    }

    public void setActive() {
        this.setText(selectionIcon);
        this.setTextColor(selectionColor);
    }

    public void setInactive() {
        this.setText(icon);
        this.setTextColor(color);
    }
}
