/*
 * Enum of action names; value() returns each constant's declared name, so addAlbum.value() gives
 * "addAlbum".
 */
package com.lorvono.xdzl.constants;

public enum Actions {
    showSetting,
    addAlbum,
    toSetTools,
    addVideo,
    addImage,
    editMaterial,
    reloadMaterialStageList,
    setMaterial,
    deleteMaterial,
    changeStage;

    public String value() {
        return this.toString();
    }
}
