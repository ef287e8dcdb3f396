/*
 * Keeps one shared state for the current forecast material: its program, that program's stages and
 * each stage's resources, all filled by async LiveService calls. load runs loadProgram, then
 * createProgram only when no program came back, then loadStage and loadResList, and finally the
 * caller's callback. Every step passes control on after both success and failure, so the caller
 * always hears back and checks getProgramId or getStage to see how far loading got. The live
 * helpers read and change the Live stage, and the material helpers work on the presentation stage.
 * registerDeviceId must be called before getMyPush or createLive use the device id.
 */
package com.lorvono.xdzl.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvono.xdzl.service.LiveService;
import com.lorvono.xdzl.service.ServiceFactory;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class ProgramManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ProgramManager shared;

    public MaterialContent getForecast() {
        return forecast;
    }

    public void setForecast(MaterialContent forecast) {
        this.forecast = forecast;
    }

    private MaterialContent forecast;

    /**
     * Compared with the device key in a live resource's resInfo, and sent with createLive.
     */
    private String deviceId;
    public void registerDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public static ProgramManager getInstance() {
        if(shared == null) {
            shared = new ProgramManager();
        }
        return shared;
    }

    private Long forecastId;
    private Program program;
    private Stage[] stages;

    /**
     * Looked up once, when the shared instance is built.
     */
    private LiveService service = ServiceFactory.getService(LiveService.class);

    private ProgramManager() {
    }

    /**
     * 0 stands for no program, and it is what service calls receive before a program is loaded.
     */
    public long getProgramId() {
        if(program != null) {
            return program.getId();
        }
        return 0;
    }

    /**
     * Leaves forecast and deviceId untouched.
     */
    public void clear() {
        forecastId = null;
        program = null;
        stages = null;
    }

    /**
     * forecast must not be null, because its id is read at once.
     */
    public void load(MaterialContent forecast, Callback callback) {
        clear(); // nothing of the last material's program stays when a step fails
        this.forecast = forecast;
        forecastId = forecast.getId();

        // A failed lookup leaves program null after clear, so it leads to createProgram just as a
        // missing program does.
        loadProgram(forecastId, () -> {
            if(program == null) {
                createProgram(() -> {
                    loadStage(() -> {
                        loadResList(callback);
                    });
                });
            }else {
                loadStage(() -> {
                    loadResList(callback);
                });
            }
        });
    }

    /**
     * Failure is not reported. program keeps its current value and the chain goes on.
     */
    private void loadProgram(long forecastId, Callback callback) {
        service.getProgram(forecastId, new ResponseResult<Program>() {
            @Override
            public void onSuccess(Program program) {
                ProgramManager.this.program = program;
                callback.execute();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.execute();
            }
        });
    }

    private void createProgram(Callback callback) {

        // Without a user in context no program is created, so the later steps fall through to the
        // callback.
        UserModel userModel = UserModel.loadFromContext();
        if(userModel == null) {
            callback.execute();
            return;
        }

        String name = userModel.getName();

        // The title is the user's name with a fixed suffix appended.
        Program program = new Program(forecastId, name + "的演播厅");
        ServiceFactory.getService(LiveService.class).createProgram(program, new ResponseResult<Program>() {
            @Override
            public void onSuccess(Program result) {
                ProgramManager.this.program = result;
                callback.execute();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.execute();
            }
        });
    }

    /**
     * Without a program there are no stages to load: it goes straight on to the callback.
     */
    private void loadStage(Callback callback) {
        if(program == null) {
            callback.execute();
            return;
        }
        service.getStageList(program.getId(), new ResponseResult<Stage[]>() {
            @Override
            public void onSuccess(Stage[] result) {
                stages = result;
                callback.execute();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.execute();
            }
        });
    }

    /**
     * Expects the Live stage to be loaded, since getStage returns null otherwise.
     */
    public List<Res> getLiveList() {
        return getStage(ProgramConst.StageType.Live).getResList(ProgramConst.ResType.live);
    }
    /**
     * Returns the first live resource whose resInfo JSON has a device value equal to the
     * registered device id, or null if there is none.
     */
    public Res getMyPush(){
        List<Res> liveList = getLiveList();
        if(liveList != null) {
            return liveList.stream().filter(r -> {
                String resInfo = r.getResInfo();
                if(StringUtils.isNoneBlank(resInfo)) {
                    JSONObject object = JSON.parseObject(resInfo);
                    return this.deviceId.equals(object.getString("device"));
                }
                return false;
            }).findFirst().orElse(null);
        }
        return null;
    }

    /**
     * Live resources are replaced only when the Live stage exists and the server returned at least
     * one. An empty result keeps the local list. Either way, the callback gets the Live stage's
     * live resources.
     */
    public void reloadLiveList(ResponseResult<Res[]> callback) {
        //拉取最新服务器资源 更新直播列表
        service.getLiveList(getProgramId(), new ResponseResult<Res[]>() {
            @Override
            public void onSuccess(Res[] result) {
                Stage stage = getStage(ProgramConst.StageType.Live);
                if (stage != null && ArrayUtils.isNotEmpty(result)) {
                    stage.removeRes(ProgramConst.ResType.live);
                    Arrays.stream(result).forEach(res -> {
                        stage.addRes(res);
                    });
                }
                Res[] liveRes = getLiveList().toArray(new Res[0]);
                callback.onSuccess(liveRes);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }


    /**
     * Stage lists are emptied before the request, so after a failure every stage has no resources.
     * Without a program or its stages it goes straight on to the callback.
     */
    public void loadResList(Callback callback) {
        if(program == null || stages == null) {
            callback.execute();
            return;
        }
        clearRes();
        service.loadResList(program.getId(), new ResponseResult<Res[]>() {
            @Override
            public void onSuccess(Res[] result) {
                //获取program 下资源
                if(result != null) {
                    for (Res res : result) {
                        // Each resource goes into the stage whose code equals its stage type.
                        Stage stage = getStage(ProgramConst.StageType.as(res.getStageType()));
                        stage.addRes(res);
                    }
                }
                callback.execute();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.execute();
            }
        });
    }
    private void clearRes() {
        // Needs stages to be non-null, and loadResList checks this before calling.
        for (Stage s : stages) {
            s.setResList(null);
        }
    }

    /**
     * nullToEmpty turns absent stages into an empty array, so the result is null rather than an
     * exception. The first stage with a matching code wins.
     */
    public Stage getStage(ProgramConst.StageType type) {
        return Arrays.stream(ArrayUtils.nullToEmpty(stages, Stage[].class))
                .filter(s -> s.getStageType() == type.getType())
                .findFirst()
                .orElse(null);
    }

    /**
     * Keeps presentation resources that have a positive id and the material type, and turns each
     * into a MaterialContent from its resInfo. Returns null when the stage or its list is absent,
     * and an empty array when nothing matches.
     */
    public MaterialContent[] getMaterialResList() {
        Stage stage = getStage(ProgramConst.StageType.Persention);
        if(stage != null) {
            List<Res> resList = stage.getResList();
            if(resList != null) {
                return resList.stream()
                        .filter(res -> res.getResId() > 0 && res.getResType() == ProgramConst.ResType.material.getType())
                        .map(MaterialContent::from)
                        .toArray(MaterialContent[]::new);

            }
        }
        return null;
    }
    /**
     * Applies the same filter as getMaterialResList but returns the raw resources.
     */
    public Res[] getMaterialRes() {
        Stage stage = getStage(ProgramConst.StageType.Persention);
        if(stage != null) {
            List<Res> resList = stage.getResList();
            if(resList != null) {
                return resList.stream()
                        .filter(res -> res.getResId() > 0 && res.getResType() == ProgramConst.ResType.material.getType())
                        .toArray(Res[]::new);

            }
        }
        return null;
    }
    /**
     * The Live stage is looked up before the request, and it gets the new resource on success. The
     * pushUrl value from the resource's resInfo goes to the callback. A blank resInfo is reported
     * as code -1.
     */
    public void createLive(ResponseResult<String> callback) {
        Stage stage = getStage(ProgramConst.StageType.Live);
        service.createLive(this.deviceId, getProgramId(), new ResponseResult<Res>() {
            @Override
            public void onSuccess(Res result) {
                stage.addRes(result);

                String info = result.getResInfo();
                if(StringUtils.isNotBlank(info)) {
                    JSONObject object = JSON.parseObject(info);
                    String pushUrl = object.getString("pushUrl");
                    callback.onSuccess(pushUrl);
                }else {
                    callback.onFailure("-1", "获取直播链接失败");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }


    /**
     * Nothing is sent when there is no presentation stage. The callback, which may be null, runs
     * only on success. Local stage lists are not updated, so loadResList is needed to see the new
     * resource.
     */
    public void addMaterial(MaterialContent materialContent, Callback callback) {
        //加入演播厅，
        Stage stage = getStage(ProgramConst.StageType.Persention);
        if(stage != null) {

            ServiceFactory.getService(LiveService.class).createRes(getProgramId(),
                    stage.getStageId(), ProgramConst.StageType.Persention,
                    ProgramConst.ResType.material, materialContent.getId(), materialContent.toRes(), new ResponseResult() {
                        @Override
                        public void onSuccess(Object result) {
                            if(callback != null) {
                                callback.execute();
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {

                        }
                    });
        }
    }
}
