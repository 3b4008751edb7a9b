/*
 * Empty ViewModel; the no-argument constructor passes 0 to an int constructor that ignores it.
 */
package app.fragment.lifecycle;

import androidx.lifecycle.ViewModel;

public final class StateViewModel extends ViewModel {
    public StateViewModel() {
        this(0);
    }

    public StateViewModel(int unused) {
    }
}
