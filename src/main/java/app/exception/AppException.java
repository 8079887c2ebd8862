/*
 * A checked exception type with no constructors or fields of its own, so only the implicit
 * no-argument form exists.
 */
package app.exception;

public class AppException extends Exception {
}
