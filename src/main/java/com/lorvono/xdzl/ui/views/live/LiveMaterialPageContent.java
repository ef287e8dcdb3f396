/*
 * A page that shows either HTML in a WebView or an image loaded with Glide. After either setPage
 * call, one of the two views is visible and the other is invisible. The text overload renders HTML
 * and hides the image. The struct overload acts only on structs typed image, choosing fit or crop
 * scaling from the content's attributes, and leaves both views unchanged for any other type.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.constants.MaterialConst;
import com.lorvono.xdzl.model.ImageStruct;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.Struct;

public class LiveMaterialPageContent extends ConstraintLayout {

    @BindView(R.id.page_content)
    WebView web;
    @BindView(R.id.page_content_image)
    ImageView image;

    public LiveMaterialPageContent(Context context) {
        super(context);
        ButterKnife.bind(LayoutInflater.from(context)
                .inflate(R.layout.material_page_item, this));
    }

    public LiveMaterialPageContent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setPage(String text) {
        // cancelDragAndDrop exists only from API 24 (N), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            web.cancelDragAndDrop();
        }
        // Marks the network as available for the WebView, which sets the page's navigator.onLine.
        web.setNetworkAvailable(true);
        // The HTML is loaded from the string itself, with no base URL, so '#' and '%' stay as they
        // are. INVISIBLE keeps the image's layout space.
        web.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        image.setVisibility(INVISIBLE);
        web.setVisibility(VISIBLE);
    }

    public void setPage(Struct struct, MaterialContent content) {
        String type = struct.getType();
        if ("image".equals(type)) {
            // The cast relies on a struct typed image being an ImageStruct.
            ImageStruct imageStruct = (ImageStruct) struct;
            String src = imageStruct.getSrc();
            Glide.with(this).load(src).into(image);
            // A null content, or attributes without VIEW_ORIGIN, falls back to CENTER_CROP.
            // FIT_CENTER shows the whole image scaled to fit.
            if (content != null && MaterialConst.Attribute.VIEW_ORIGIN.isIn(content.getAttribute())) {
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            image.setVisibility(VISIBLE);
            web.setVisibility(INVISIBLE);
        }
    }
}
