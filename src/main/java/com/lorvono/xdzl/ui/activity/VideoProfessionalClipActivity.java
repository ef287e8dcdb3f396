/*
 * Lets the user pick a style and a time length from one shared popup list and shows each choice in
 * its tag view. initPopwindow builds the popup, list and adapter once. selectStyle and selectTime
 * refill the shared rows from styleList or timeList, set currList and show the popup. A row tap
 * stores the index and label for the list that currList names, then dismisses the popup, and the
 * dismiss listener restores the arrow text and scrolls back to the top. Both click handlers use
 * the objects that initPopwindow creates, so it must run first.
 */
package com.lorvono.xdzl.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.model.PopWindowSelectItem;
import com.lorvono.xdzl.ui.activity.abstracts.BaseActivity;
import com.lorvono.xdzl.ui.adapter.VideoClipPopWindowAdapter;
import com.lorvono.xdzl.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频下个的专业剪辑页面
 *
 */
public class VideoProfessionalClipActivity extends BaseActivity{

    @BindView(R.id.select_style)
    LinearLayout select_style;          // 选择风格的按钮

    @BindView(R.id.select_time)
    LinearLayout select_time;           // 选择时长的按钮

    /**
     * Its top on screen sets the vertical position of the popup for both lists.
     */
    @BindView(R.id.style)
    ConstraintLayout style;

    @BindView(R.id.timer)
    ConstraintLayout timer;

    @BindView(R.id.selected_style_tag)
    TextView selected_style_tag;       // 风格的展示

    @BindView(R.id.selected_time_tag)
    TextView selected_time_tag;        // 时间的展示

    @BindView(R.id.direction_icon_left)
    TextView direction_icon_left;      // 风格的那个箭头

    @BindView(R.id.direction_icon_right)
    TextView direction_icon_right;     // 时间线的箭头

    /**
     * Rows of the style list; a row's position is the index kept in selectStyleIndex and used to
     * read the label back on a tap.
     */
    private String[] styleList = {"无风格","商业","质感","高级","冷调","快乐","悲伤","轻快"};

    private String[] timeList = {"自定义时长","3s/15s","5s/30s","6s/60s","6s/90s"};

    private View mContentView;      //弹出框的view

    private ListView mList;

    private VideoClipPopWindowAdapter mAdapter;

    /**
     * Rows the adapter shows, refilled in place for whichever list is opened.
     */
    private List<PopWindowSelectItem> popListData;

    private PopupWindow mPopupWindow;

    /**
     * Index into styleList of the current style; 0 marks the first entry until the user picks
     * another.
     */
    private int selectStyleIndex = 0;

    private int selectTimeIndex = 0;

    /**
     * Which list is open, STYLE_LIST_CODE or TIME_LIST_CODE; the item click and dismiss handlers
     * read it to choose the index, tag and arrow to update.
     */
    private int currList = 0;

    public static final int STYLE_LIST_CODE = 0;

    public static final int TIME_LIST_CODE = 1;

    public void initPage(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_professional_clip);
    }

    public void pageLoaded() {
        initPopwindow();
    }

    @OnClick({R.id.select_style})
    public void selectStyle(){
        // The style list uses a left-hand background and the time list a right-hand one, so the
        // background is reset on every open.
        mList.setBackground(getDrawable(R.drawable.pop_window_bg_left));
        currList = STYLE_LIST_CODE;
        // The arrow gets its open glyph here, and the dismiss listener swaps it back.
        direction_icon_left.setText("\ue6be");
        List<PopWindowSelectItem> items = new ArrayList<>();
        // One row per style; only the row whose position equals selectStyleIndex is marked, so
        // with index 2 the third row, 高级, is selected.
        for(int i=0; i<styleList.length; i++){
            PopWindowSelectItem item = new PopWindowSelectItem();
            item.setName(styleList[i]);
            if(i != selectStyleIndex){
                item.setSelect(false);
            }else{
                item.setSelect(true);
            }
            items.add(item);
        }
        // Clearing and refilling the same list and then notifying lets the adapter redraw without
        // being rebuilt.
        popListData.clear();
        popListData.addAll(items);
        mAdapter.notifyDataSetChanged();
        View rootView = findViewById(R.id.profession_clip_main_layout); // a shown view: its window is the popup's parent
        int[] loc = new int[2];
        style.getLocationOnScreen(loc);
        // The vertical offset is the style view's top on screen plus 35dp; for example, a top of
        // 400px with 35dp converting to 105px gives y = 505.
        int y = loc[1] + DensityUtil.dip2px(this, 35);
        mPopupWindow.update();
        // With Gravity.TOP, y is an offset down from the top of the window that holds rootView.
        mPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, y);
    }

    @OnClick({R.id.select_time})
    public void selectTime(){
        mList.setBackground(getDrawable(R.drawable.pop_window_bg_right));
        currList = TIME_LIST_CODE;
        direction_icon_right.setText("\ue6be");
        List<PopWindowSelectItem> items = new ArrayList<>();
        for(int i=0; i<timeList.length; i++){
            PopWindowSelectItem item = new PopWindowSelectItem();
            item.setName(timeList[i]);
            if(i != selectTimeIndex){
                item.setSelect(false);
            }else{
                item.setSelect(true);
            }
            items.add(item);
        }
        popListData.clear();
        popListData.addAll(items);
        mAdapter.notifyDataSetChanged();
        View rootView = findViewById(R.id.profession_clip_main_layout); // a shown view: its window is the popup's parent
        int[] loc = new int[2];
        style.getLocationOnScreen(loc);
        int y = loc[1] + DensityUtil.dip2px(this, 35);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(rootView, Gravity.TOP, 0, y);
    }

    /**
     * Seeds the rows with the style list, first entry selected, then builds the adapter, a fixed
     * 320dp by 155dp popup and its listeners.
     */
    public void initPopwindow(){
        popListData = new ArrayList<>();
        mContentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_clip_pop_window, null);
        mList = mContentView.findViewById(R.id.list);
        for(int i=0; i<styleList.length; i++){
            PopWindowSelectItem item = new PopWindowSelectItem();
            item.setName(styleList[i]);
            if(i != 0){
                item.setSelect(false);
            }else{
                item.setSelect(true);
            }
            popListData.add(item);
        }
        mAdapter = new VideoClipPopWindowAdapter(VideoProfessionalClipActivity.this, popListData);
        mPopupWindow = new PopupWindow(findViewById(R.id.profession_clip_main_layout),
                DensityUtil.dip2px(this,320) ,DensityUtil.dip2px(this,155));
        // Focusable plus outside-touchable lets the back key or a tap outside close the popup.
        // Older platform versions only dismiss on an outside tap when a background drawable is
        // set.
        mPopupWindow.setFocusable(true);
        mList.setAdapter(mAdapter);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(mContentView);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is an index into the array of the list that was opened, so the label is
                // read from styleList or timeList to match.
                if(currList == STYLE_LIST_CODE){
                    selectStyleIndex = position;
                    selected_style_tag.setText(styleList[position]);
                    for(int i=0; i<styleList.length; i++){
                        if(selectTimeIndex == i){
                            popListData.get(position).setSelect(true);
                        }else{
                            popListData.get(position).setSelect(false);
                        }
                    }
                }else{
                    selectTimeIndex = position;
                    selected_time_tag.setText(timeList[position]);
                    for(int i=0; i<timeList.length; i++){
                        if(selectTimeIndex == i){
                            popListData.get(position).setSelect(true);
                        }else{
                            popListData.get(position).setSelect(false);
                        }
                    }
                }
                // Dismissing also runs the dismiss listener below, which restores the arrow for
                // currList.
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(currList == STYLE_LIST_CODE){
                    direction_icon_left.setText("\ue6d0");
                }else{
                    direction_icon_right.setText("\ue6d0");
                }
                // Posted to the list's message queue so the scroll reset runs after the dismiss
                // handling returns, and the next open starts at the first row.
                mList.post(new Runnable() {
                    @Override
                    public void run() {
                        mList.setSelection(0);
                    }
                });
            }
        });
        // 通知列表刷新
        mAdapter.notifyDataSetChanged();
    }

}
