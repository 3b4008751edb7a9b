/*
 * MeasureResult wrapper that forwards size and alignment lines to a delegate and, around
 * placement, sets and then applies an index on a NationViewModel.
 */
package layout;

import java.util.Map;

public final class DelegatingMeasureResult implements MeasureResult {
    public final MeasureResult delegate;
    public final NationViewModel layoutState;
    public final int stateValue;

    public DelegatingMeasureResult(MeasureResult delegate, NationViewModel layoutState, int stateValue) {
        this.delegate = delegate;
        this.layoutState = layoutState;
        this.stateValue = stateValue;
    }

    @Override
    public final Map getAlignmentLines() {
        return this.delegate.getAlignmentLines();
    }

    @Override
    public final void placeChildren() {
        NationViewModel nationViewModel = this.layoutState;
        // The stored index is written before the delegate places, so placement sees it; applyIndex
        // then receives currentIndex as it stands afterwards, including any change the delegate's
        // placement made.
        nationViewModel.currentIndex = this.stateValue;
        this.delegate.placeChildren();
        nationViewModel.applyIndex(nationViewModel.currentIndex);
    }

    @Override
    public final int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.delegate.getWidth();
    }
}
