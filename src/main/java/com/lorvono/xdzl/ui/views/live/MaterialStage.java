/*
 * Runs the material stage of the live screen: it lists materials, opens one on tap and shows an
 * operation menu on long tap. On construction it binds the layout, attaches a MaterialList adapter
 * to the RecyclerView and registers with EventBus. Both active() and an EventBus
 * reloadMaterialStageList message call loadMaterials, which fetches the default materials and then
 * one page of day-grouped materials, merges them and hands the result to the adapter on the UI
 * thread. The buttons open the timeline dialog, switch back to the live stage, ask for a new album
 * for the current owner, or broadcast a sync message. inactive() later resets the sync button's
 * colour.
 */
package com.lorvono.xdzl.ui.views.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvono.xdzl.R;
import com.lorvono.xdzl.base.anuotation.Service;
import com.lorvono.xdzl.common.listeners.MaterialSelectListener;
import com.lorvono.xdzl.constants.ActionMessage;
import com.lorvono.xdzl.constants.Actions;
import com.lorvono.xdzl.constants.UserConst;
import com.lorvono.xdzl.model.LiveAction;
import com.lorvono.xdzl.model.MaterialContent;
import com.lorvono.xdzl.model.MaterialTimeItem;
import com.lorvono.xdzl.model.ProgramConst;
import com.lorvono.xdzl.model.ProgramManager;
import com.lorvono.xdzl.model.ResponseResult;
import com.lorvono.xdzl.model.SyncAction;
import com.lorvono.xdzl.service.MaterialService;
import com.lorvono.xdzl.service.ServiceFactory;
import com.lorvono.xdzl.ui.dialog.LiveMaterialPage;
import com.lorvono.xdzl.ui.dialog.LiveMaterialTimelineDialog;
import com.lorvono.xdzl.ui.views.FontIconView;
import com.lorvono.xdzl.utils.ImManager;
import com.lorvono.xdzl.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 橱窗样册舞台
 */
public class MaterialStage extends BasePager {

    @Service
    MaterialService service;

    @BindView(R.id.oper_view)
    MaterialOperView operView;

    /**
     * The adapter behind listView. It is created in the constructor and is the only target of
     * setMaterials.
     */
    MaterialList list;
    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.add_material)
    LiveOperBtn addMaterialBtn;

    @BindView(R.id.sync_btn)
    FontIconView syncBtn;

    public MaterialStage(Context context) {
        super(context);
        // Inflating with this as root attaches the layout to this stage and returns the stage
        // itself, so the binding fills this class's @BindView fields. It has to run before
        // listView and the buttons are used below.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.material_stage, this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        list = new MaterialList(getContext());
        list.setMaterialOnClickListener(new MaterialSelectListener(){
            @Override
            public void onClick(MaterialContent material) {
                // A tap fetches the full material by id and then opens it in a LiveMaterialPage.
                // If the fetch fails, nothing is shown.
                MaterialStage.this.loadMaterial(material.getId(), new ResponseResult<MaterialContent>() {
                    @Override
                    public void onSuccess(MaterialContent data) {
                        showMaterial(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
            }

            @Override
            public void onLongTap(MaterialContent material, MaterialCardView itemView) {
                // A long tap passes the card view along, so operView can show its menu for that
                // item.
                showOperMenu(material, itemView);
            }

            // Taps on time-group items do nothing on this stage.
            @Override
            public void onClick(MaterialTimeItem item) {

            }
        });
        listView.setAdapter(list);

        // Registration is what lets reloadMaterial receive ActionMessage events on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    void loadDefaultMaterials(ResponseResult<List<MaterialContent>> response){
        service.getDefaultMaterials(response);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadMaterial(ActionMessage msg) {
        // Only reloadMaterialStageList triggers a reload; other actions are ignored.
        if (msg.getAction() == Actions.reloadMaterialStageList) {
           loadMaterials();
        }
    }

    private void showOperMenu(MaterialContent material, MaterialCardView itemView) {
        operView.loadMaterial(material, itemView);
    }

    @Override
    public PagerType getType() {
        return PagerType.Material;
    }

    @Override
    public void active() {
        loadMaterials();
    }

    public void loadMaterials() {
        // The owner filter comes from the current forecast. A user owner sends ownerType plus
        // managerUid; any other owner type sends ownerType plus ownerGid.
        Map<String, Object> params = new HashMap<>();
        MaterialContent forecast = ProgramManager.getInstance().getForecast();
        params.put("ownerType",forecast.getOwnerType());
        if(forecast.getOwnerType() == UserConst.OwnerType.user.getValue()){
            params.put("managerUid",forecast.getManagerUid());
        }else{
            params.put("ownerGid",forecast.getOwnerGid());
        }
        // The two requests are chained, not run in parallel, so the default list is in hand when
        // the day list arrives. The day list uses the DAY unit, page 1 and a page size of 30. A
        // failure at either step leaves the adapter unchanged.
        ThreadPoolUtils.runInThread(()->loadDefaultMaterials(new ResponseResult<List<MaterialContent>>() {
            @Override
            public void onSuccess(List<MaterialContent> materials) {
                service.getMaterialTimeList(DateUnitView.DateUnit.DAY.getCode(), params,1,30, new ResponseResult<MaterialTimeItem[]>() {
                    @Override
                    public void onSuccess(MaterialTimeItem[] data) {
                        List<MaterialContent> allMaterials = new ArrayList<>();
                        // Default materials come first, then each time item's materials in order.
                        // For example, 2 defaults plus items holding 3 and 1 materials give 6
                        // entries. When data is null, the defaults are also left out and the list
                        // is set empty.
                        if(data != null){
                            allMaterials.addAll(materials);
                            Arrays.stream(data).forEach(item -> {
                                allMaterials.addAll(Arrays.asList(item.getMaterialList()));
                            });
                        }
                        // The adapter is only touched through post, which runs it on the view's UI
                        // thread whichever thread delivered this callback.
                        MaterialStage.this.post(()-> list.setMaterials(allMaterials.toArray(new MaterialContent[0]), DateUnitView.DateUnit.DAY));
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }));

    }

    private void showMaterial(MaterialContent material) {
        // The page is shown through post because this is called from the service callback in
        // loadMaterial.
        post(()->new LiveMaterialPage(getContext(), material).show());
    }

    private void loadMaterial(long materialId, ResponseResult<MaterialContent> response) {
        // The service is obtained from ServiceFactory here rather than taken from the injected
        // field.
        ServiceFactory.getService(MaterialService.class).get(materialId, response);
    }

    @Override
    public void inactive() {
        // Restores the normal background, undoing the red one set when sync_btn is clicked.
        post(() -> syncBtn.setBackground(getResources().getDrawable(R.drawable.live_round_color_bg)));
    }

    @OnClick({R.id.timeline_btn, R.id.back_btn, R.id.sync_btn, R.id.add_material})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.timeline_btn:
                new LiveMaterialTimelineDialog(getContext()).show();
                break;
            case R.id.back_btn:
                callAction(Actions.changeStage, ProgramConst.StageType.Live);
                break;

            case R.id.add_material:
                // Unlike loadMaterials, these parameters carry no ownerType, only managerUid or
                // ownerGid depending on the forecast's owner type.
                Map<String,Object> params = new HashMap<>();
                MaterialContent forecast = ProgramManager.getInstance().getForecast();
                if(forecast.getOwnerType() == UserConst.OwnerType.user.getValue()){
                    params.put("managerUid",forecast.getManagerUid());
                }else{
                    params.put("ownerGid",forecast.getOwnerGid());
                }
                callAction(Actions.addAlbum,params);
                break;

            case R.id.sync_btn:
                // Broadcasts a windowShow system message for material resources on the
                // presentation stage. The button turns red until inactive() resets it.
                SyncAction action = new SyncAction(LiveAction.windowShow, ProgramConst.ResType.material, ProgramConst.StageType.Persention);
                ImManager.getInstance().getMessageManager().sendSystemMessage(action);
                syncBtn.setBackground(getResources().getDrawable(R.drawable.live_red_round_color_bg));
                break;
        }
    }


}
