/*
 * Mutable ErrorType holding an int code and a message; the empty constructor leaves them 0 and
 * null.
 */
package app.json;

public final class ErrorStatus implements ErrorType {
    public int code;
    public String message;

    public ErrorStatus() {
    }

    public ErrorStatus(int pCode, String pMessage) {
        this.code = pCode;
        this.message = pMessage;
    }
}
