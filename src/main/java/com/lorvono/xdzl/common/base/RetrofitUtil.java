/*
 * Declares an empty class with no fields or methods.
 */
package com.lorvono.xdzl.common.base;

public class RetrofitUtil {
}
