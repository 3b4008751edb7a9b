/*
 * Keeps measure listeners in a hash set and hands the same Width to each of them when
 * invokeListeners is called.
 */
package uk.co.quarator.maf;

import java.util.HashSet;
import java.util.Set;

import uk.co.quarator.maf.value.Width;

public class OnMeasureListenableSet implements OnMeasureListenable {
    /**
     * As a HashSet, adding the same listener twice keeps it once, and listeners run in no fixed
     * order.
     */
    private Set<OnMeasureListener> onMeasureListeners = new HashSet<>();

    @Override
    public void addOnMeasureListener(
            OnMeasureListener onMeasureListener
    ) {
        onMeasureListeners.add(
                onMeasureListener
        );
    }

    public void invokeListeners(
            Width width
    ) {
        for (
                OnMeasureListener onMeasureListener : onMeasureListeners
                ) {
            onMeasureListener.invoke(
                    width
            );
        }
    }
}
