/*
 * Selection callbacks: a tap on a MaterialContent or on a MaterialTimeItem, and a long press on
 * content that also passes its MaterialCardView.
 */
package com.lorvono.xdzl.common.listeners;

import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;
import com.lorvono.xdzl.ui.views.live.MaterialCardView;

public interface MaterialSelectListener {
    void onClick(MaterialContent model);

    void onLongTap(MaterialContent model, MaterialCardView selectedMark);

    void onClick(MaterialTimeItem model);
}
