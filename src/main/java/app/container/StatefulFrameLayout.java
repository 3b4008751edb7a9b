/*
 * Saves and restores a container's selected state together with Android's view state.
 * onSaveInstanceState wraps the FrameLayout's own state inside the subclass's custom Bundle under
 * INSTANCE_STATE. onRestoreInstanceState reads the saved state name back, turns it into
 * selectedIndex, calls refresh, then unwraps the inner state for FrameLayout.
 */
package app.container;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import uk.co.quarator.maf.containers.ContainerView;

public abstract class StatefulFrameLayout extends FrameLayout implements ContainerView {

    public abstract Bundle getCustomBundle();

    @Override
    public final void onRestoreInstanceState(Parcelable customState) {
        if (customState != null && customState instanceof Bundle) {
            Bundle savedState = (Bundle) customState;
            // This cast means every subclass must also be a StatefulContainer, or restoring throws
            // ClassCastException.
            StatefulContainer container = (StatefulContainer) this;
            String stateName = savedState.getString(container.key);
            // A bundle without the key leaves selectedIndex unchanged and skips refresh.
            if (stateName != null) {
                container.selectedIndex = ContainerState.valueOf(stateName);
                container.refresh();
            }
            // Unwrapping here makes super receive the same Parcelable that it produced in
            // onSaveInstanceState.
            customState = savedState.getParcelable("INSTANCE_STATE");
        }

        super.onRestoreInstanceState(customState);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle customBundle = this.getCustomBundle();
        customBundle.putParcelable("INSTANCE_STATE", superState);
        return customBundle;
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatefulFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
