/*
 * Runtime-retained marker annotation for fields, with no elements, so reflection can detect it.
 */
package com.lorvono.xdzl.base.anuotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Service {
}
