/*
 * Connects SimpleVideoClipActivity's annotated fields and click handlers to views found under a
 * source view, and undoes both on unbind. Each clickable view is kept in its own field so unbind
 * can remove its listener. The save, play/pause, captions and origin-voice views all route to
 * doOper; the back button routes to back. Clicks pass through DebouncingOnClickListener, which
 * ignores rapid repeat taps.
 */
package com.lorvono.xdzl.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.media.preview.QlMediaPreview;
import com.lorvono.xdzl.media.view.VideoClipFilterStyleView;
import com.lorvono.xdzl.ui.views.CircleProgressView;

public class SimpleVideoClipActivity_ViewBinding implements Unbinder {
    private SimpleVideoClipActivity target;

    private View playOrPauseView;
    private View saveView;
    private View videoClipBackBtnView;
    private View originVoiceView;
    private View captionsView;

    /**
     * Uses the window's decor view as source, so the activity's content view must already be set.
     */
    public SimpleVideoClipActivity_ViewBinding(SimpleVideoClipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SimpleVideoClipActivity_ViewBinding(final SimpleVideoClipActivity target, View source) {
        this.target = target;

        target.styles = Utils.findRequiredViewAsType(source, R.id.styles, "field 'styles'", VideoClipFilterStyleView.class);
        target.preview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'preview'", QlMediaPreview.class);

        // playOrPause is both a field and a click target, so the view is found once, cast for the
        // field and kept for unbinding.
        View view = Utils.findRequiredView(source, R.id.playOrPause, "field 'playOrPause' and method 'doOper'");
        target.playOrPause = Utils.castView(view, R.id.playOrPause, "field 'playOrPause'", ImageView.class);
        playOrPauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doOper(p0);
            }
        });
        target.timeshow = Utils.findRequiredViewAsType(source, R.id.time_show, "field 'timeshow'", TextView.class);
        // Same pattern as playOrPause: the save view becomes saveBtn and also sends its clicks to
        // doOper.
        view = Utils.findRequiredView(source, R.id.save, "field 'saveBtn' and method 'doOper'");
        target.saveBtn = Utils.castView(view, R.id.save, "field 'saveBtn'", LinearLayout.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doOper(p0);
            }
        });
        target.saveBtnText = Utils.findRequiredViewAsType(source, R.id.save_btn_text, "field 'saveBtnText'", TextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressView'", CircleProgressView.class);


        // The back, origin-voice and captions views have no field in the activity; they are found
        // only to attach listeners. findRequiredView throws if any of these ids is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.video_clip_back_btn, "method 'back'");
        videoClipBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        view = Utils.findRequiredView(source, R.id.origin_voice, "method 'doOper'");
        originVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doOper(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.captions, "method 'doOper'");
        captionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doOper(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SimpleVideoClipActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching fields already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.styles = null;
        target.preview = null;
        target.playOrPause = null;
        target.timeshow = null;
        target.saveBtn = null;
        target.saveBtnText = null;
        target.progressView = null;

        // Removing each listener drops the views' hold on the activity, which the listeners reach
        // through the captured target.
        playOrPauseView.setOnClickListener(null);
        playOrPauseView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        videoClipBackBtnView.setOnClickListener(null);
        videoClipBackBtnView = null;
        originVoiceView.setOnClickListener(null);
        originVoiceView = null;
        captionsView.setOnClickListener(null);
        captionsView = null;
    }
}
