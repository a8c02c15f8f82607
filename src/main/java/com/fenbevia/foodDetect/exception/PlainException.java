/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message,
 * cause or code.
 */
package com.fenbevia.foodDetect.exception;

public class PlainException extends Exception {
}
