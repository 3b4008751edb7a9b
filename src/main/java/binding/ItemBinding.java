package binding;

import android.view.View;

/**
 * A holder of the views of one inflated layout; getView returns the view that represents it.
 */
public interface ItemBinding {
    View getView();
}
