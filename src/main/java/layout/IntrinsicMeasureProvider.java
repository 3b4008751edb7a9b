/*
 * Contract that turns an IntrinsicRequest into one intrinsic size value; Placeable implements it.
 */
package layout;

public interface IntrinsicMeasureProvider {
    public int measureIntrinsic(IntrinsicRequest intrinsicRequest);
}
