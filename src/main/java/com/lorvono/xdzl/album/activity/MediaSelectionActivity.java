/*
 * Lets the user pick photos or videos, or take photos, through a pager of tabs, mirrors the picks
 * in a thumbnail strip, and sends the result either to a video clip screen or to EventBus
 * subscribers. pageLoaded reads the edit flags and builds the tabs. Each picker fragment reports
 * adds, removes and list changes to listeners that keep the strip and the counter in step, and it
 * calls nextStep when it is done. selectFragment points at the last picker page shown, and both
 * nextStep and strip deletions go to it. The camera tab instead fills images, which submit posts.
 */
package com.lorvono.xdzl.album.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aliyun.vod.common.utils.ToastUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.lorvono.xdzl.R;
import com.lorvono.xdzl.common.listeners.ImageListChangeListener;
import com.lorvono.xdzl.media.bean.QlMediaObject;
import com.lorvono.xdzl.model.Callback;
import com.lorvono.xdzl.ui.activity.SimpleVideoClipActivity;
import com.lorvono.xdzl.ui.activity.VideoClipActivity;
import com.lorvono.xdzl.ui.activity.abstracts.DpBaseActivity;
import com.lorvono.xdzl.ui.fragments.AlbumFragment;
import com.lorvono.xdzl.ui.fragments.CameraFragment;
import com.lorvono.xdzl.ui.fragments.MediaFragment;
import com.lorvono.xdzl.ui.fragments.VideoFragment;
import com.lorvono.xdzl.ui.fragments.abstracts.BaseMediaSelectFragment;
import com.lorvono.xdzl.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class MediaSelectionActivity extends DpBaseActivity {

    private FragmentPagerAdapter fpAdapter;
    private String session = null;
    /**
     * Starts as page 0 and changes only when a non-camera page is selected; nextStep and the
     * strip's delete buttons cast it to BaseMediaSelectFragment.
     */
    private Fragment selectFragment = null;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.item_sure_bar)
    FlexboxLayout itemSureBarView;
    @BindView(R.id.video_sure_bar)
    FlexboxLayout videoSureBarView;
    @BindView(R.id.item_sure_button)
    FlexboxLayout itemSureButton;
    @BindView(R.id.menu_bar)
    MagicIndicator menuBarView;
    @BindView(R.id.preview_count)
    TextView previewCount;
    @BindView(R.id.preview_list)
    LinearLayout listView;
    @BindView(R.id.preview_scroll)
    HorizontalScrollView previewScroll;

    /**
     * Pager pages in the same order as the names in fragments, so a tab title index is also a
     * pager position.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Camera photo paths, replaced whole by CameraFragment's change callback and read when
     * sure_button is pressed.
     */
    private List<String> images = new ArrayList<>();
    private List<String> videos = new ArrayList<>();

    public static final String EXTRA_MEDIAS = "medias";

    /**
     * Intent flags: IS_TO_EDIT sends the picks to a clip screen instead of EventBus, and
     * IS_TO_SIMPLE_EDIT, which is read only when IS_TO_EDIT is set, chooses the simple clip
     * screen.
     */
    public static final String IS_TO_EDIT = "IS_TO_EDIT";
    public static final String IS_TO_SIMPLE_EDIT = "IS_TO_SIMPLE_EDIT";
    private boolean isToEdit = false;
    private boolean isToSimpleEdit = false;

    @Override
    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.publish);
    }

    @Override
    public void pageLoaded() {
        isToEdit = getIntent().getBooleanExtra(IS_TO_EDIT, false);
        isToSimpleEdit = getIntent().getBooleanExtra(IS_TO_SIMPLE_EDIT, false);
        initTabs();
    }

    /**
     * Runs once, from pageLoaded: run again on a later onResume it would add the same fragments to
     * the pager a second time.
     */
    private void initTabs() {
        // loadParams runs first so that a session passed in the intent is handed to SessionManager
        // before "type" is looked up.
        loadParams();

        String type = (String) SessionManager.getContext("type");
        // The session "type" narrows the tabs to photos only or videos only. Any other value keeps
        // the default album tab. The camera takes photos, so it comes with the photo and album tabs.
        if (("image").equals(type)) {
            fragments = new String[]{"照片", "相机"};
        } else if (("video").equals(type)) {
            fragments = new String[]{"视频"};
        }
        // Each name adds one page, so every name must match one of the four label constants for
        // the titles and pages to stay aligned.
        for (String name : fragments) {
            loadFragment(name);
        }

        /// 初始化菜单
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count comes from fragments and the page count from mFragments; they
                // agree while every name is recognised.
                return fragments.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(getColor(R.color.base));
                colorTransitionPagerTitleView.setText(fragments[index]);
                colorTransitionPagerTitleView.setTextSize(12);
                // Each tab is a quarter of the display width, for example 270 px on a 1080 px wide
                // screen.
                colorTransitionPagerTitleView.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 4);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                indicator.setColors(getColor(R.color.base));
                return indicator;
            }
        });
        menuBarView.setNavigator(commonNavigator);

        // Serves pages straight from mFragments by position.
        fpAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

        };
        //给ViewPager设置适配器
        viewPager.setAdapter(fpAdapter);
        // Page 0 is a picker in all three tab sets ("相册", "照片" or "视频"), so nextStep has a
        // fragment to ask before any page change happens.
        selectFragment = mFragments.get(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The camera page confirms its photos with sure_button (submit); the picker pages keep
                // the strip and next_step, which work on the last picker page shown.
                boolean camera = mFragments.get(position) instanceof CameraFragment;
                itemSureBarView.setVisibility(camera ? View.VISIBLE : View.GONE);
                findViewById(R.id.preview_bar).setVisibility(camera ? View.GONE : View.VISIBLE);
                if (!camera) {
                    selectFragment = mFragments.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Links the indicator to pager scrolling so the highlighted tab follows swipes.
        ViewPagerHelper.bind(menuBarView, viewPager);

    }

    /**
     * The labels double as the switch keys in loadFragment, so the entries in fragments must use
     * these exact strings.
     */
    private final String MEDIA_FRAGMENT = "相册";
    private final String ALBUM_FRAGMENT = "照片";
    private final String VIDEO_FRAGMENT = "视频";
    private final String CAMERA_FRAGMENT = "相机";

    /**
     * Default tabs, replaced in initTabs when the session type is "image" or "video".
     */
    String[] fragments = new String[]{"相册", "相机"};

    private void loadFragment(String name) {

        switch (name) {
            case MEDIA_FRAGMENT://相册
                mFragments.add(initMediaFragment());
                break;
            case ALBUM_FRAGMENT://照片
                mFragments.add(initAlbumFragment());
                break;
            case VIDEO_FRAGMENT://视频
                mFragments.add(initVideoListFragment());
                break;
            case CAMERA_FRAGMENT://相机
                mFragments.add(initCameraFragment());
                break;
        }
    }

    /**
     * Minimum pick count, loaded from the session on the first nextStep and cached for the life of
     * the activity.
     */
    Integer min = null;

    private void loadParams() {
        Bundle extras = getIntent().getExtras();
        // With no extras, the session is left as it was.
        if (null == extras) return;

        String value = extras.getString("session");
        session = value;
        // An empty session string is not passed to SessionManager.
        if (StringUtils.isNotEmpty(value)) {
            SessionManager.setSession(value);
        }
    }

    @OnClick(R.id.next_step)
    void nextStep() {
        if (min == null) {
            min = (Integer) SessionManager.getContext("selection.min");
            if (min != null) {
                // Values below 1 are raised to 1: a configured 0 or -2 becomes 1, while 3 stays 3.
                min = Math.max(1, min);
            } else {
                min = 1;//未设置时默认 1
            }
        }
        // Counts the thumbnails attached to the preview strip.
        if (min > listView.getChildCount()) {//检测选中的数量
            // For example, with min 3 and two thumbnails this shows "至少选择3张" and stays on the
            // page.
            ToastUtil.showToast(this, "至少选择" + min + "张");
            return;
        }

        // The current picker fragment builds the result objects, and isToEdit is passed in so it
        // can shape them for editing.
        QlMediaObject[] medias = ((BaseMediaSelectFragment) selectFragment).getParams4Web(isToEdit);
        // If the intent carries no extras, the picks are neither forwarded nor posted, and the
        // activity just finishes.
        if (getIntent().getExtras() != null) {
            if (isToEdit) {
                Intent intent = new Intent();
                if (isToSimpleEdit) {
                    intent.setClass(MediaSelectionActivity.this, SimpleVideoClipActivity.class);
                }else {
                    intent.setClass(MediaSelectionActivity.this, VideoClipActivity.class);
                }
                // The clip screen receives only the URLs, as a String array under "paths".
                intent.putExtra("paths",
                        Arrays.stream(medias)
                                .map(QlMediaObject::getUrl)
                                .toArray(String[]::new)
                );
                startActivity(intent);
            } else {
                // Posts a List of QlMediaObject, so subscribers to that event type receive it.
                EventBus.getDefault().post(Arrays.asList(medias));
            }
        }
        // Reached on every path except the too-few-picks toast.
        finish();
    }


    /**
     * 预览图片界面
     */
    private View makePreview(String path) {
        View view = LayoutInflater.from(this).inflate(R.layout.preview_image_item, null);
        // The tag stores the path so that removePreviewImage and the delete button can find this
        // item again.
        view.setTag(path);

        ImageView preview = view.findViewById(R.id.preview_image);
        preview.setImageURI(Uri.parse("file://" + path));

        TextView index = view.findViewById(R.id.index);
        index.setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * 向缩略图列表中添加图片
     */
    private void addPreviewImage(String path) {
        View view = makePreview(path);
        View del = view.findViewById(R.id.del);
        del.setOnClickListener(button -> {
            // Reads the path from the delete button's parent, so the del view must be a direct
            // child of the item's root view.
            String p = (String) ((View) button.getParent()).getTag();
            if (StringUtils.isNoneBlank(p)) {
                // The thumbnail is removed from the strip, then the fragment drops the pick, and
                // only then is the counter refreshed from the fragment's own count.
                removePreviewImage(p);
                ((BaseMediaSelectFragment) selectFragment).removeMedia(p);
                setSelectionNum();
            }
        });

        // Added at once (a single pick goes on to nextStep, which counts the strip), then scrolled
        // fully right after layout so the newest thumbnail is visible.
        listView.addView(view);
        // Posting runs the scroll after the new view has been laid out.
        previewScroll.post(() -> previewScroll.fullScroll(View.FOCUS_RIGHT));
    }

    /**
     * 查询当前页已选数量
     */
    private void setSelectionNum() {
        // Does nothing unless selectFragment is a BaseMediaSelectFragment.
        if (selectFragment instanceof BaseMediaSelectFragment) {
            previewCount.setText("(" + ((BaseMediaSelectFragment) selectFragment).getSelectedCount() + ")");
        }
    }


    /**
     * 按路径删除缩略图（线程同步）
     */
    private synchronized void removePreviewImage(String path) {
        // A null or empty path is ignored.
        if (path == null || path.length() == 0) {
            return;
        }
        int count = listView.getChildCount();
        // Removes only the first thumbnail with a matching tag and stops there, so any later
        // duplicates of the same path remain.
        for (int i = 0; i < count; i++) {
            View v = listView.getChildAt(i);
            if (path.equals(v.getTag())) {
                listView.removeViewAt(i);
                break;
            }
        }
    }

    ///Fragment初始化方法

    private MediaFragment initMediaFragment() {
        MediaFragment mediaF = MediaFragment.getInstance();
        mediaF.addMediaListChangeListener(new ImageListChangeListener() {
            @Override
            public void change(List<String> medias) {
                // The counter shows the size of the fragment's full list, for example "(4)".
                previewCount.setText("(" + medias.size() + ")");
            }

            @Override
            public void add(String path) {
                addPreviewImage(path);
            }

            @Override
            public void remove(String path) {
                removePreviewImage(path);
            }
        });
        // Lets the fragment finish the selection through the same count check as the next_step
        // button.
        mediaF.setCallback(() -> {
            nextStep();
        });
        return mediaF;
    }

    private AlbumFragment initAlbumFragment() {
        AlbumFragment albumF = AlbumFragment.getInstance();
        albumF.addMediaListChangeListener(new ImageListChangeListener() {
            @Override
            public void change(List<String> medias) {
                previewCount.setText("(" + medias.size() + ")");
            }

            @Override
            public void add(String path) {
                addPreviewImage(path);
            }

            @Override
            public void remove(String path) {
                removePreviewImage(path);
            }
        });
        albumF.setCallback(new Callback() {
            @Override
            public void execute() {
                nextStep();
            }
        });
        return albumF;
    }

    private VideoFragment initVideoListFragment() {
        VideoFragment videoF = VideoFragment.getInstance();
        videoF.addMediaListChangeListener(new ImageListChangeListener() {
            @Override
            public void change(List<String> medias) {
                // The picked videos, which video_sure_button submits.
                videos = medias;
                previewCount.setText("(" + medias.size() + ")");
            }

            @Override
            public void add(String path) {
                addPreviewImage(path);
            }

            @Override
            public void remove(String path) {
                removePreviewImage(path);
            }
        });
        videoF.setCallback(new Callback() {
            @Override
            public void execute() {
                nextStep();
            }
        });
        return videoF;
    }

    private CameraFragment initCameraFragment() {
        CameraFragment cameraF = CameraFragment.getInstance();
        cameraF.addImageListChangeListener(new ImageListChangeListener() {
            @Override
            public void change(List<String> images) {
                // The whole list is replaced on each change.
                MediaSelectionActivity.this.images = images;
                // While the camera holds any photo the tab bar is hidden; a null or empty list
                // shows it again.
                if (images != null && images.size() > 0) {
                    menuBarView.setVisibility(View.GONE);
                } else {
                    menuBarView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void add(String path) {
            }

            @Override
            public void remove(String path) {
            }
        });
        return cameraF;
    }


    @OnClick({R.id.sure_button, R.id.video_sure_button})
    public void submit(View v) {
        // If nothing was picked, an empty list is still posted before finishing.
        List<QlMediaObject> medias = new ArrayList<>();
        QlMediaObject media;
        switch (v.getId()) {
            case R.id.sure_button:
                for (int i = 0, len = images.size(); i < len; i++) {
                    media = new QlMediaObject();
                    media.setUrl("file://" + images.get(i));
                    media.setType("image");
                    medias.add(media);
                }
                break;
            case R.id.video_sure_button:
                for (int i = 0, len = videos.size(); i < len; i++) {
                    media = new QlMediaObject();
                    media.setUrl("file://" + videos.get(i));
                    media.setType("video");
                    medias.add(media);
                }
                break;
        }
        EventBus.getDefault().post(medias);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Fresh empty lists replace the old ones, so the fragments and paths are no longer held by
        // the fields.
        mFragments = new ArrayList<>();
        images = new ArrayList<>();
        videos = new ArrayList<>();
        super.onDestroy();
    }
}
