// Stand-in for the Weex SDK: what a page says about one component element (its ref, type and parent).
package com.taobao.weex.ui.action;

public class BasicComponentData {

    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }
}
