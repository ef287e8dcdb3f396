/*
 * Card that shows one item's cover, title and type label, filled either from a timeline item or
 * from a material. Each setter ignores null, loads a non-blank cover with Glide, strips a trailing
 * extension from the title and keeps the item; getMaterial returns only the item given to
 * setMaterial.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;

import org.apache.commons.lang3.StringUtils;

public class MaterialCardView extends ConstraintLayout {

    @BindView(R.id.material_cover)
    ImageView coverView;
    @BindView(R.id.material_title)
    TextView titleView;
    @BindView(R.id.material_type)
    TextView typeView;

    private MaterialContent material;
    private MaterialTimeItem timeline;

    public MaterialCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.material_card_view, this));
    }

    /**
     * The time string serves as the title and the type label is hidden; setMaterial never makes
     * the label visible again, so a card reused after this call keeps it hidden.
     */
    public void setMaterialTimelineItem(MaterialTimeItem item){
        if(item != null){
            timeline = item;
            String cover = item.getCover();
            if (StringUtils.isNotBlank(cover)){
                Glide.with(this).load(cover).into(coverView);
            }
            String title = item.getTime();
            if(StringUtils.isNotBlank(title)){
                title = title.replaceAll("\\.[^\\.]+$","");
                titleView.setText(title);
            }
            typeView.setVisibility(GONE);
        }
    }

    /**
     * A blank cover, title or type leaves that view's earlier content in place, so a reused card
     * can keep values from a previous item.
     */
    public void setMaterial(MaterialContent item){
        if(item != null){
            material = item;
            String cover = item.getCover();
            if (StringUtils.isNotBlank(cover)){
                Glide.with(this).load(cover).into(coverView);
            }
            String title = item.getName();
            if(StringUtils.isNotBlank(title)){
                title = title.replaceAll("\\.[^\\.]+$","");
                titleView.setText(title);
            }
            String type = item.getFileTypeCn();
            if(StringUtils.isNotBlank(type)){
                typeView.setText(type);
            }
        }
    }

    public MaterialContent getMaterial() {
        return material;
    }
}
