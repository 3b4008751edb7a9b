/*
 * Plain mutable holder that pairs a view model with a label and a key.
 */
package app.viewmodel2;

import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public final class ViewModelEntry {
    public ComponentViewModel viewModel;
    public String label;
    public String key;
}
