/*
 * Mutable holder pairing a status code with a message; both fields are public.
 */
package app.model;

public final class StatusInfo {
    public String message;
    public int statusCode;
}
