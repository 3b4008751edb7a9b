/*
 * A card that turns around its vertical axis to show a flip. Four FlipParams presets describe
 * flipping in or out toward each side. A caller passes a progress fraction to one of the four
 * setters, and applyFlip turns that fraction into pivot, alpha, horizontal translation and Y
 * rotation.
 */
package uk.co.quarator.solmevan.view;

import android.content.Context;
import android.util.AttributeSet;

import flip.FlipParams;

public class FlippableLayout extends CardView {
    public final FlipParams flipRightIn;
    public final FlipParams flipRightOut;
    public final FlipParams flipLeftIn;
    public final FlipParams flipLeftOut;

    public FlippableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A tenfold camera distance weakens the perspective of the Y rotation, so the card's near
        // edge does not appear to swing far out toward the viewer.
        setCameraDistance(getCameraDistance() * 10);

        flipRightIn = new FlipParams(1, -1, 0, -180, 0, 0, 1);
        flipRightOut = new FlipParams(0, 0, 1, 0, 180, 1, 0);
        flipLeftIn = new FlipParams(0, 1, 0, 180, 0, 0, 1);
        flipLeftOut = new FlipParams(1, 0, -1, 0, -180 , 1, 0);
    }

    public final void applyFlip(FlipParams flip, float fraction) {
        // Clamp the fraction to [0, 1]
        fraction = Math.min(1, Math.max(0, fraction));

        // The pivot X fraction comes from the preset, and pivot Y is always the vertical centre.
        setPivotX(getWidth() * flip.pivotXFraction);
        setPivotY(getHeight() * .5f);

        // Alpha switches between two preset values at fraction 0.5 instead of fading.
        setAlpha(fraction < 0.5 ? flip.alphaBeforeHalf : flip.alphaAfterHalf);

        // Linear interpolation: for example, with start 0, end 1 and fraction 0.25, the view moves
        // a quarter of its width to the right.
        float translateFraction = (flip.translateEnd - flip.translateStart) * fraction + flip.translateStart;
        setTranslationX(getWidth() * translateFraction);

        // With rotateStart -180, rotateEnd 0 and fraction 0.5, the result is -90 degrees, with the
        // card edge-on.
        float rotateAmount = (flip.rotateEnd - flip.rotateStart) * fraction + flip.rotateStart;
        setRotationY(rotateAmount);
    }

    public void setFlipLeftIn(float fraction) {
        applyFlip(flipLeftIn, fraction);
    }

    public void setFlipLeftOut(float fraction) {
        applyFlip(flipLeftOut, fraction);
    }

    public void setFlipRightIn(float fraction) {
        applyFlip(flipRightIn, fraction);
    }

    public void setFlipRightOut(float fraction) {
        applyFlip(flipRightOut, fraction);
    }

}
