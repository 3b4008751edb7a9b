package flip;

/**
 * One half of a card flip: the pivot (as a fraction of the width), the start and end translation
 * (as fractions of the width) and rotation (degrees), and the alpha before and after the halfway
 * point.
 */
public final class FlipParams {
    public final float pivotXFraction;
    public final float translateStart;
    public final float translateEnd;
    public final float rotateStart;
    public final float rotateEnd;
    public final float alphaBeforeHalf;
    public final float alphaAfterHalf;

    public FlipParams(float pivotXFraction, float translateStart, float translateEnd, float rotateStart, float rotateEnd, float alphaBeforeHalf, float alphaAfterHalf) {
        this.pivotXFraction = pivotXFraction;
        this.translateStart = translateStart;
        this.translateEnd = translateEnd;
        this.rotateStart = rotateStart;
        this.rotateEnd = rotateEnd;
        this.alphaBeforeHalf = alphaBeforeHalf;
        this.alphaAfterHalf = alphaAfterHalf;
    }
}
