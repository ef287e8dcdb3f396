/*
 * Material bit-flag enums: each Permission and Attribute constant stores a long mask, and isIn
 * tests a code against it.
 */
package com.lorvono.xdzl.constants;

/**
 *  物料常量
 */
public class MaterialConst {

    /**
     * 物料状态视图类型
     */
    public enum MaterialViewType {

    }

    /**
     * 操作权限
     */
    public enum Permission {

        Editable(1l << 1 | 1l << 5), Root(1l << 2);

        private long attribute;

        Permission(long attribute) {
            this.attribute = attribute;
        }

        public boolean isIn(long code) {
            // True only when code sets no bit outside the mask: for Editable (34), isIn(2) and
            // isIn(0) hold, but isIn(4) gives 38 and fails.
            return (code | this.attribute) == this.attribute;
        }

        public long getAttribute() {
            return this.attribute;
        }


    }

    /**
     * 物料属性
     */
    public enum Attribute {

        // 直播物料
        Live(1l << 27),

        // 原创物料状态
        VIEW_ORIGIN(1l << 26);

        private long attr;

        Attribute(long attribute) {
            this.attr = attribute;
        }

        public boolean isIn(long code) {
            return (code | this.attr) == this.attr;
        }


    }

}
