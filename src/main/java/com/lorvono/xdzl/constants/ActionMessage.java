package com.lorvono.xdzl.constants;

import com.lorvono.xdzl.model.ProgramConst;

import java.util.Map;

/**
 * EventBus payload for live-studio actions: either a stage switch (type) or an action with
 * parameters. type is null for the parameter forms.
 */
public class ActionMessage {

    private Actions action;
    private ProgramConst.StageType type;
    private Map<String, Object> params;

    public ActionMessage(Actions action, ProgramConst.StageType type) {
        this.action = action;
        this.type = type;
    }

    public ActionMessage(Actions action, Map<String, Object> params) {
        this.action = action;
        this.params = params;
    }

    public ActionMessage(Actions action) {
        this.action = action;
    }

    public Actions getAction() {
        return action;
    }

    public ProgramConst.StageType getType() {
        return type;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
