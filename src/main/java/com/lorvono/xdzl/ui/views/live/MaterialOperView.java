/*
 * Shows a floating copy of a tapped material card with a menu bar below it, and runs edit,
 * setting, delete and recommend actions on that material. loadMaterial stores the content and
 * positions both views at the anchor's window location. Edit and setting post ActionMessage events
 * carrying the material id. Delete asks for confirmation, then calls MaterialService. Recommend
 * toggles membership in ProgramManager's resource list and refreshes the button after the list
 * reloads. Tapping the background hides the overlay.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.constants.ActionMessage;
import com.lorvono.xdzl.constants.Actions;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.ProgramManager;
import com.lorvono.xdzl.model.Res;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.Result;
import com.lorvono.xdzl.service.LiveService;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.ui.views.FontIconView;
import com.lorvono.xdzl.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;

public class MaterialOperView extends RelativeLayout {

    @BindView(R.id.current_material_card)
    MaterialCardView materialView;

    @BindView(R.id.menu_bar)
    LinearLayout menuBarView;

    @BindView(R.id.recommend_btn_icon)
    FontIconView recommendIcon;

    @BindView(R.id.recommend_btn_text)
    TextView recommendText;

    @Service
    MaterialService materialService;

    @Service
    LiveService liveService;

    /**
     * Material currently shown; every action reads its id, so loadMaterial must run before any
     * button is used.
     */
    private MaterialContent content;

    public MaterialOperView(Context context) {
        super(context);
        init(context);
    }

    public MaterialOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialOperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so
        // ButterKnife binds the annotated fields on it.
        View view = LayoutInflater.from(context).inflate(R.layout.material_oper_menu, this);
        ButterKnife.bind(view);
        // Receives this view, whose @Service fields materialService and liveService are used by
        // the delete and recommend handlers.
        ServiceFactory.loadService(this);
    }

    public void loadMaterial(MaterialContent content, View anchorView) {
        this.content = content;
        show();
        int[] locations = new int[2];
        // Window coordinates are used directly as margins, so the copied card lines up over the
        // anchor only when this layout starts at the window origin.
        anchorView.getLocationInWindow(locations);
        showMaterialView(locations[0], locations[1], anchorView.getHeight());
    }

    private void showMaterialView(int left, int top, int height) {
        this.materialView.setMaterial(this.content);
        LayoutParams layoutParams = (LayoutParams) this.materialView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        this.materialView.setLayoutParams(layoutParams);
        this.materialView.setVisibility(VISIBLE);

        layoutParams = (LayoutParams) this.menuBarView.getLayoutParams();
        layoutParams.leftMargin = left;
        // Puts the menu 10 pixels under the anchor's bottom edge: an anchor at top 300 with height
        // 200 gives a top margin of 510.
        layoutParams.topMargin = height + top + 10;
        this.menuBarView.setLayoutParams(layoutParams);
        this.menuBarView.setVisibility(VISIBLE);

        // The label is refreshed on each show because the same material may have been recommended
        // or unrecommended since the last one.
        initRecommendStatus();
    }

    private void show() {
        this.setVisibility(VISIBLE);
    }

    @OnClick({R.id.delete_btn, R.id.material_oper_view, R.id.recommend_btn, R.id.edit_btn, R.id.setting_btn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_btn:
                toDelete();
                break;
            case R.id.edit_btn:
                toEdit();
                break;
            // The overlay's own background acts as a dismiss area.
            case R.id.material_oper_view:
                hide();
                break;
            case R.id.recommend_btn:
                toRecommend();
                break;
            case R.id.setting_btn:
                toSetting();
            default:
                break;
        }
    }

    private void toEdit() {
        Map<String, Object> map = new HashMap<>();
        map.put("material", this.content.getId());
        ActionMessage message = new ActionMessage(Actions.editMaterial, map);
        EventBus.getDefault().post(message);
    }

    private void toSetting() {
        Map<String, Object> map = new HashMap<>();
        map.put("material", this.content.getId());
        ActionMessage message = new ActionMessage(Actions.setMaterial, map);
        EventBus.getDefault().post(message);
    }

    private void toDelete() {
        // Nothing is deleted until the dialog reports success; on a failed request the overlay
        // stays open and unchanged.
        UIUtils.confirm(this.getContext(), "", "确定要删除吗？删除后无法找回该样册！", new Result() {
            @Override
            public void success(Object data) {
                materialService.deleteMaterial(content.getId(), new ResponseResult() {
                    @Override
                    public void onSuccess(Object data) {
                        EventBus.getDefault().post(new ActionMessage(Actions.reloadMaterialStageList));
                        // post queues hide on this view's UI thread, whichever thread delivers the
                        // response.
                        MaterialOperView.this.post(() ->  hide());
                    }
                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
            }

            @Override
            public void fail(String code, String message) {

            }
        });

    }

    private void toRecommend() {
        // Removal needs the Res record's own id, found by matching its resId to the material id;
        // if no match is found no request is made.
        if (isInRecommend()) {
            Res[] resList = ProgramManager.getInstance().getMaterialRes();
            Res destRes = null;
            for (Res res : resList) {
                if (res.getResId() == this.content.getId()) {
                    destRes = res;
                    break;
                }
            }
            if (destRes != null) {
                this.liveService.deleteRes(new long[]{destRes.getId()}, new ResponseResult() {
                    @Override
                    public void onSuccess(Object data) {
                        // The button state is refreshed only after the resource list reloads,
                        // because isInRecommend reads ProgramManager's cached list.
                        ProgramManager.getInstance().loadResList(()->{
                            post(() -> initRecommendStatus());
                        });
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
            }
        } else {
            ProgramManager.getInstance().addMaterial(this.content, () ->{
               ProgramManager.getInstance().loadResList(()-> post(() -> initRecommendStatus()));
            });
        }
    }

    private void hide() {
        this.setVisibility(GONE);
    }

    private boolean isInRecommend() {
        // Compares against ProgramManager's cached material list; null entries are skipped, and a
        // null or empty list means not recommended.
        MaterialContent[] list = ProgramManager.getInstance().getMaterialResList();
        if (ArrayUtils.isNotEmpty(list)) {
            for (MaterialContent item : list) {
                if (item != null && item.getId() == this.content.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dark grey with the cancel label marks a recommended material; black with the plain label
     * marks one that is not.
     */
    private void initRecommendStatus() {
        if (this.isInRecommend()) {
            this.recommendIcon.setTextColor(getResources().getColor(R.color.darkGary));
            this.recommendText.setTextColor(getResources().getColor(R.color.darkGary));
            this.recommendText.setText("取消推荐");
        } else {
            this.recommendIcon.setTextColor(getResources().getColor(R.color.black));
            this.recommendText.setTextColor(getResources().getColor(R.color.black));
            this.recommendText.setText("推荐");
        }
    }

}
