/*
 * Throwable subclass whose constructor discards both arguments, leaving message and cause unset.
 */
package com.lorvono.xdzl.base.exception;

public class APIException extends Throwable {
    public APIException(Object o, Object o1) {
    }
}
