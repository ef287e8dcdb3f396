/*
 * Checked exception with no members beyond those inherited from Exception.
 */
package com.lorvono.xdzl.exception;

public class ShareFailedException extends Exception {
}
