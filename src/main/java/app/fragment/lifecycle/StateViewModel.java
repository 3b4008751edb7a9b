package app.fragment.lifecycle;

import androidx.lifecycle.c2_2;

/**
 * View model with no state; the int constructor argument is ignored.
 */
public final class StateViewModel extends c2_2 {
    public StateViewModel() {
        this(0);
    }

    public StateViewModel(int unused) {
    }
}
