/*
 * Shows one material item in a popup, either as a video or as a set of swipeable pages. For a
 * video, it asks MaterialService for play info and plays it in QlVideoPlayer, sized to the screen
 * width. Otherwise it fills a ViewPager: a source that begins with "{" is read as JSON into a
 * MaterialStruct whose children are the pages, and any other source is split on its page elements
 * into scaled HTML documents. The constructor binds the views, installs the player listener and
 * creates the Handler before it calls setMaterial, because the play-info callback posts to that
 * Handler. The adapter reads isNewStruct, struct and list, so these must be set before it is
 * notified.
 */
package com.lorvono.xdzl.ui.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialStruct;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.ShortVideoInfo;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.ui.views.QlVideoPlayer;
import com.lorvono.xdzl.ui.views.live.LiveMaterialPageContent;
import com.lorvono.xdzl.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 直播页面 显示一个页面的素材内容
 */
public class LiveMaterialPage extends PopupDialog {

    @BindView(R.id.video_view)
    QlVideoPlayer videoView;
    @BindView(R.id.page)
    ViewPager pager;
    /**
     * Message code the Handler uses to receive play info.
     */
    private final static int PLAY_VIDEO = 1;
    private MaterialStruct struct;

    /**
     * Ratio of the screen width, in scaled-density units, to the 420-pixel page layout. setScale
     * sets it before pages are parsed.
     */
    private float scale = 1.f;

    /**
     * One complete HTML document per page, read by the adapter only when isNewStruct is false.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Chooses which source the adapter reads. Only setMaterial sets it, when the source starts
     * with "{".
     */
    private boolean isNewStruct = false;
    /**
     * Each position gets a new LiveMaterialPageContent, which is added to the container and
     * returned as its own key, so isViewFromObject is a plain identity check.
     */
    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            if (!isNewStruct) {
                return list.size();
            } else {
                // A struct without children yields zero pages instead of a NullPointerException.
                if (struct == null || struct.getChildren() == null) {
                    return 0;
                } else {
                    return struct.getChildren().size();
                }
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LiveMaterialPageContent liveMaterialPageContent = new LiveMaterialPageContent(getContext());
            if (isNewStruct) {
                // JSON pages get their child node plus the whole material content.
                liveMaterialPageContent.setPage(struct.getChildren().get(position), materialContent);
            } else {
                liveMaterialPageContent.setPage(list.get(position));
            }
            container.addView(liveMaterialPageContent);
            return liveMaterialPageContent;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes exactly the view that instantiateItem added for this key.
            container.removeView((LiveMaterialPageContent) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    };
    /**
     * Material passed to the constructor; in JSON mode the adapter hands it to every page.
     */
    private MaterialContent materialContent;

    public LiveMaterialPage(@NonNull Context context, MaterialContent materialContent) {
        super(context);
        this.materialContent = materialContent;
        // Must run before anything touches videoView or pager, which are null until bound.
        ButterKnife.bind(this);
        // Playback starts as soon as the player reports it is prepared; completion and buffering
        // events are ignored.
        videoView.setListener(new QlVideoPlayer.VideoPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }

            @Override
            public void onCompletion(MediaPlayer mp) {

            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
        // Play info arrives through this Handler, so resizing the player and setting its path run
        // on the looper of the thread that built the dialog.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case PLAY_VIDEO:
                        ShortVideoInfo.PlayInfo playInfo = (ShortVideoInfo.PlayInfo) msg.obj;
                        if (playInfo != null) {
                            // Video dimensions come from the play info and drive the player's
                            // layout size.
                            setVideoViewSize(playInfo.getWidth().intValue(), playInfo.getHeight().intValue());
                            videoView.setPath(playInfo.getUrl());
                        }
                        break;
                }
            }
        };
        setMaterial(materialContent);
    }

    /**
     * Both setPages overloads store the new data and then refresh the adapter.
     */
    private void setPages(List<String> list) {
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    private void setPages(MaterialStruct struct) {
        this.struct = struct;
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置视频播放容器的大小，按屏幕宽度等比缩放
     */
    private void setVideoViewSize(int width, int height) {
        getFullHeight(50);
        DisplayMetrics displayMetrics = getDisplayMetrics();
        int w = displayMetrics.widthPixels;
        int h = height;
        // The height is scaled only when the video width differs from the screen width. For
        // example, a 1280x720 video on a 1080-pixel screen gives floor(720 * 1080 / 1280.0) = 607.
        if (w != width) {
            h = (int) Math.floor(height * (w / (double) width));
        }

        // The cast requires videoView's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        videoView.setLayoutParams(layoutParams);
    }


    @Override
    public void onAttachedToWindow() {
        // The root view and the peek height get the same value, so they stay in step.
        int height = getFullHeight(50);
        UIUtils.setHeight(findViewById(R.id.live_material_page), height);
        setPeekHeight(height);
    }

    /**
     * The source is wrapped in a div so Jsoup parses it as one fragment. Each page element's inner
     * HTML goes inside a 420px-wide div that is scaled from its top-left corner, with body margins
     * removed and overflow hidden, so it fills the screen width.
     */
    private List<String> parsePages(MaterialContent content) {
        Document document = Jsoup.parse("<div>" + content.getSource() + "</div>");
        return document.select("page").stream().map(page -> "<html><body style='margin:0;overflow:hidden'><div style='overflow:hidden;width:420px;height:100%;transform-origin:left top;transform:scale(" + scale + ")'>" + page.html() + "</div></body></html>").collect(Collectors.toList());
    }

    @OnClick(R.id.sync_btn)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.sync_btn:

                break;
        }
    }

    public void setMaterial(MaterialContent materialContent) {
        // A video hides the pager and raises the player's z-order so it draws above the rest of
        // the popup.
        if (materialContent.isVideo()) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setZOrderMediaOverlay(true);
            videoView.setZOrderOnTop(true);
            pager.setVisibility(View.GONE);
            // The etag serves as the video identifier. Null results and failures post nothing, so
            // the player is left without a path.
            String videoSource = materialContent.getEtag();
            ServiceFactory.getService(MaterialService.class).getPlayInfo(videoSource, new ResponseResult<ShortVideoInfo.PlayInfo>() {
                @Override
                public void onSuccess(ShortVideoInfo.PlayInfo obj) {
                    if (obj != null) {
                        Message message = new Message();
                        message.what = PLAY_VIDEO;
                        message.obj = obj;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {

                }
            });
        } else {
            videoView.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
            // setScale must run before parsePages, because the scale is written into each page's
            // HTML.
            pager.setAdapter(adapter);
            setScale();
            if (materialContent != null && StringUtils.isNotBlank(materialContent.getSource())) {
                String source = materialContent.getSource();
                // Only a '{' at index 0 selects JSON, so a leading space sends the source to the
                // markup parser.
                if (source.indexOf("{") == 0) {
                    isNewStruct = true;
                    setPages(new MaterialStruct(JSON.parseObject(source)));
                } else {
                    setPages(parsePages(materialContent));
                }
            }
        }

    }

    private void setScale() {
        DisplayMetrics displayMetrics = getDisplayMetrics();
        // For example, a 1080-pixel-wide screen with scaledDensity 3 gives 360 / 420 ≈ 0.857,
        // shrinking each 420px page to fit.
        scale = (float) displayMetrics.widthPixels / displayMetrics.scaledDensity / 420.f;
    }

    Handler handler;

    @Override
    public int getLayoutId() {
        return R.layout.live_material_page;
    }
}
