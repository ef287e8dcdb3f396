/*
 * Lists materials grouped by time at day, month or year granularity, fetched from MaterialService
 * for the owner of the current forecast program. Picking a time bucket at year or month level
 * drills down one level and remembers that bucket; onGlobalLayout scrolls to it once it appears in
 * the new list. Tapping a material card loads its full record by id and opens it in a
 * LiveMaterialPage. Service results reach the list and dialogs through a Handler, and the first
 * day-level load starts from the constructor through init and initList.
 */
package com.lorvono.xdzl.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.common.listeners.MaterialSelectListener;
import com.lorvono.xdzl.constants.UserConst;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;
import com.lorvono.xdzl.model.ProgramManager;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.ui.views.live.DateUnitView;
import com.lorvono.xdzl.ui.views.live.MaterialCardView;
import com.lorvono.xdzl.ui.views.live.MaterialList;
import com.lorvono.xdzl.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LiveMaterialTimelineDialog extends PopupDialog implements ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.date_select)
    DateUnitView dateUnitView;
    @Service
    MaterialService service;
    @BindView(R.id.list)
    RecyclerView listView;
    @BindView(R.id.current_date)
    TextView currentDateView;
    /**
     * Shared by the scroll-to-top on unit change and the scroll-to-bucket in onGlobalLayout.
     */
    LinearLayoutManager layoutManager;
    /**
     * Serves as both the RecyclerView adapter and the holder of the loaded timeline data.
     */
    private MaterialList list;
    Handler handler;
    // 事件：数据加载完毕
    private static final int DATA_UPDATE = 1;
    // 事件：显示内容
    private static final int SHOW_CONTENT = 2;
    //当前时间粒度
    private DateUnitView.DateUnit currentDateUnit;
    //选中的素材列
    private MaterialTimeItem selectedMaterialTimeItem;

    public LiveMaterialTimelineDialog(@NonNull Context context) {
        super(context);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_material_timeline_dialog;
    }

    @Override
    public void onAttachedToWindow() {
        // The root view and the peek height get the same value.
        int height = getFullHeight(50);
        UIUtils.setHeight(findViewById(R.id.live_material_timeline_dialog), height);
        setPeekHeight(height);
    }


    private void init() {
        // A unit change drops any pending scroll target, returns to the top and empties the list
        // before loading, so old rows do not linger while the request runs.
        dateUnitView.setOnSelectListener(dateUnit -> {
            selectedMaterialTimeItem = null;
            layoutManager.scrollToPositionWithOffset(0,0);
            list.clear();
            loadMaterialList(dateUnit);
        });
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case DATA_UPDATE:
                        MaterialTimeItem[] items = (MaterialTimeItem[]) msg.obj;
                        // Rows are rendered with the unit recorded at the most recent request.
                        list.setMaterialTimelineList(items, currentDateUnit);
                        break;
                    case SHOW_CONTENT:
                        MaterialContent materialContent = (MaterialContent) msg.obj;
                        showMaterialPage(materialContent);
                        break;
                }

            }
        };
        initList();
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        list = new MaterialList(getContext());
        list.setMaterialOnClickListener(new MaterialSelectListener() {
            @Override
            public void onClick(MaterialContent materialContent) {
                // Loads the full record by id before opening it; on failure nothing opens.
                loadMaterial(materialContent.getId(), new ResponseResult<MaterialContent>() {
                    @Override
                    public void onSuccess(MaterialContent obj) {
                        send(SHOW_CONTENT, obj);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
            }

            @Override
            public void onClick(MaterialTimeItem materialTimeItem) {
                // Stored so onGlobalLayout can scroll to this bucket after the finer list loads.
                // At day level the bucket is stored but nothing is reloaded.
                selectedMaterialTimeItem = materialTimeItem;
                if (currentDateUnit == DateUnitView.DateUnit.YEAR) {
                    dateUnitView.doActive(DateUnitView.DateUnit.MONTH);
                    loadMaterialList(DateUnitView.DateUnit.MONTH);
                } else if (currentDateUnit == DateUnitView.DateUnit.MONTH) {
                    dateUnitView.doActive(DateUnitView.DateUnit.DAY);
                    loadMaterialList(DateUnitView.DateUnit.DAY);
                }
            }

            @Override
            public void onLongTap(MaterialContent materialContent, MaterialCardView materialCardView) {

            }
        });
        listView.setAdapter(list);
        // The dialog itself is notified on every layout pass of the list's view tree.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The row at the list's top-left corner supplies its content description as the
                // floating date label. A missing row or blank description leaves the previous
                // label in place.
                View view = recyclerView.findChildViewUnder(0, 0);
                CharSequence contentDescription = view != null ? view.getContentDescription() : null;
                if (view != null && StringUtils.isNotBlank(contentDescription)) {
                    currentDateView.setText(contentDescription);
                    currentDateView.setVisibility(View.VISIBLE);
                }
            }
        });
        loadMaterialList(DateUnitView.DateUnit.DAY);
    }

    /**
     * Wraps a code and payload into a Message for the Handler.
     */
    private void send(int code, Object obj) {
        Message message = new Message();
        message.what = code;
        message.obj = obj;
        handler.sendMessage(message);
    }

    private void showMaterialPage(MaterialContent materialContent) {
        LiveMaterialPage liveMaterialPage = new LiveMaterialPage(getContext(), materialContent);
        liveMaterialPage.show();
    }

    private void loadMaterial(long id, ResponseResult<MaterialContent> result) {
        service.get(id, result);
    }

    private void loadMaterialList(DateUnitView.DateUnit dateUnit) {
        Map<String, Object> ownerParam = new HashMap<>();
        // The forecast must be non-null. A user owner is identified by managerUid and any other
        // owner type by ownerGid.
        MaterialContent materialContent = ProgramManager.getInstance().getForecast();
        ownerParam.put("ownerType", materialContent.getOwnerType());
        if (materialContent.getOwnerType() == UserConst.OwnerType.user.getValue()) {
            ownerParam.put("managerUid", materialContent.getManagerUid());
        } else {
            ownerParam.put("ownerGid", materialContent.getOwnerGid());
        }
        // Set before the request so the DATA_UPDATE handling renders with the unit just asked for.
        currentDateUnit = dateUnit;
        service.getMaterialTimeList(dateUnit.getCode(), ownerParam, 1, 30, new ResponseResult<MaterialTimeItem[]>() {
            @Override
            public void onSuccess(MaterialTimeItem[] obj) {
                send(DATA_UPDATE, obj);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // A negative position means the bucket is not in the list yet, so the target is kept for a
        // later pass. Once found, it is scrolled to and cleared so later layouts do not pull the
        // list back.
        if (selectedMaterialTimeItem != null) {
            int position = list.getPositionByMaterialTime(selectedMaterialTimeItem.getTime());
            if (position >= 0) {
                layoutManager.scrollToPositionWithOffset(position, 0);
                selectedMaterialTimeItem = null;
            }
        }
    }
}
