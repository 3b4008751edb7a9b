/*
 * Contract for querying a child's min and max intrinsic width and height, each from one int size
 * argument, plus its parent data.
 */
package layout;

public interface IntrinsicMeasurable {

    public int maxIntrinsicHeight(int width);
    public int minIntrinsicWidth(int width);

    public int maxIntrinsicWidth(int width);

    public int minIntrinsicHeight(int width);

    public Object getParentData();
}
