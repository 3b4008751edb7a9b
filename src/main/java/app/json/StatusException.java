/*
 * Abstract checked exception that is also an ErrorType, so one value can be thrown or used as a
 * status.
 */
package app.json;

public abstract class StatusException extends Exception implements ErrorType {
}
