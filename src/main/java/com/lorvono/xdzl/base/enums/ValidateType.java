/*
 * Enum with two constants, NOT_EMPTY and MOBILE, for choosing a validation kind.
 */
package com.lorvono.xdzl.base.enums;

public enum ValidateType {
    NOT_EMPTY,MOBILE;
}
