/*
 * Lets callers register a listener that receives a Width when a measurement is reported.
 */
package uk.co.quarator.maf;

import uk.co.quarator.maf.value.Width;

public interface OnMeasureListenable {
    interface OnMeasureListener {
        void invoke(
                Width width
        );
    }

    void addOnMeasureListener(
            OnMeasureListener onMeasureListener
    );
}
