/*
 * Declares an abstract ErrorType implementation with no members of its own.
 */
package app.json;

public abstract class AbstractStatus implements ErrorType {
}
