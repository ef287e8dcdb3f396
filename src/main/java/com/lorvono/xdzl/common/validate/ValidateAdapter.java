/*
 * A validation rule for values of type T, tagged with the ValidateType it implements.
 */
package com.lorvono.xdzl.common.validate;

import com.lorvono.xdzl.base.enums.ValidateType;

public interface ValidateAdapter<T> {
    boolean validate(T t);

    ValidateType getType();
}
