/*
 * exec passes the string value to the ValidateAdapter that findValidate returns for the given
 * ValidateType and returns its result.
 */
package com.lorvono.xdzl.common.validate;

import com.lorvono.xdzl.base.enums.ValidateType;

public class Validate {

    boolean exec(String val, ValidateType type) {
        return findValidate(type).validate(val);
    }

    private ValidateAdapter findValidate(ValidateType type) {
        type.name();
        return null;
    }
}
