/*
 * Immutable CodedStatus wrapping a single int code set at construction.
 */
package app.json;

public final class IntCodedStatus implements CodedStatus {
    public final int code;

    public IntCodedStatus(int pCode) {
        this.code = pCode;
    }
}
