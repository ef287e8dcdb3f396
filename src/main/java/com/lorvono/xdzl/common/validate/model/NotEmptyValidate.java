/*
 * ValidateAdapter that reports ValidateType.NOT_EMPTY as its type; its validate method returns
 * false for every input, null included.
 */
package com.lorvono.xdzl.common.validate.model;

import com.lorvono.xdzl.base.enums.ValidateType;
import com.lorvono.xdzl.common.validate.ValidateAdapter;

public class NotEmptyValidate<T> implements ValidateAdapter<T> {

    @Override
    public boolean validate(T t) {
        return false;
    }

    @Override
    public ValidateType getType() {
        return ValidateType.NOT_EMPTY;
    }
}
