/*
 * Package-private holder of an int editContent and a Boolean root that may be null, reached only
 * through its getters and setters.
 */
package com.lorvono.xdzl.model;

/**
 * 用户具有的功能
 */
class IPermissions {

    private int editContent;

    private Boolean root;

    public int getEditContent() {
        return editContent;
    }

    public void setEditContent(int editContent) {
        this.editContent = editContent;
    }

    public Boolean getRoot() {
        return root;
    }

    public void setRoot(Boolean root) {
        this.root = root;
    }
}
