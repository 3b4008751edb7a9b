/*
 * Contract for media errors: id returns a string error code and message returns readable text.
 */
package error;

public interface MediaError {

    public String id();
    public String message();
}
