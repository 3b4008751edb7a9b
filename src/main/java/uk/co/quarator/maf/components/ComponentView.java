/*
 * Lets a component hand back the Android View that displays it.
 */
package uk.co.quarator.maf.components;

import android.view.View;

public interface ComponentView {

    View getView();
}
