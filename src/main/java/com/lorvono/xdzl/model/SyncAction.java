/*
 * Describes one sync step and renders it as a comma-joined instruction string. toInstruction
 * combines the fields set by the constructors with the current program id and stage id. It reads
 * both from the ProgramManager singleton when it runs, not when the action is built.
 */
package com.lorvono.xdzl.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SyncAction {
    private LiveAction action;
    private Long id;
    private ProgramConst.ResType resType;
    private Long resId;
    private ProgramConst.StageType stageType;
    private Integer pageNum;

    public SyncAction(LiveAction action, ProgramConst.ResType resType, ProgramConst.StageType stageType) {
        this.action = action;
        this.resType = resType;
        this.stageType = stageType;
    }

    public SyncAction(LiveAction action, ProgramConst.ResType resType, ProgramConst.StageType stageType, Integer pageNum) {
        this.action = action;
        this.resType = resType;
        this.stageType = stageType;
        this.pageNum = pageNum;
    }

    public SyncAction(LiveAction action, Long id, ProgramConst.ResType resType, Long resId, ProgramConst.StageType stageType, Integer pageNum) {
        this.action = action;
        this.id = id;
        this.resType = resType;
        this.resId = resId;
        this.stageType = stageType;
        this.pageNum = pageNum;
    }

    /**
     * Example: instruction code 4, id null, program 7, resType 3, resId null, stage type 2 with
     * stage id 15 and page 1 give 4,,7,3,,2,15,1.
     */
    public String toInstruction() {
        List<String> args = new ArrayList<>();
        // A null action drops this slot entirely, so the string then has seven fields instead of
        // eight and every later position shifts by one.
        if (action != null) {
            args.add(String.valueOf(action.getInstrucation()));
        }

        args.add(id == null ? "" : String.valueOf(id));
        args.add(String.valueOf(ProgramManager.getInstance().getProgramId()));
        args.add(resType != null ? String.valueOf(resType.type): "0");
        args.add(resId != null ? String.valueOf(resId): "");
        args.add(stageType != null ? String.valueOf(stageType.getType()) : "");
        Stage stage = ProgramManager.getInstance().getStage(stageType);
        args.add(stage != null ? String.valueOf(stage.getStageId()): "0");
        args.add(pageNum != null ? String.valueOf(pageNum) : "0");
        return StringUtils.join(args, ",");
    }
}
