/*
 * Another checked exception that adds nothing to what Exception already provides.
 */
package com.lorvono.xdzl.exception;

public class TimerOverflowException extends Exception {
}
