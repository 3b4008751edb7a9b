/*
 * Base view model with mutable form fields added. Title, label and url start null, selected starts
 * false and count starts at zero until callers set them.
 */
package app.viewmodel2;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

public final class FormViewModel extends BaseViewModel {
    public String title;

    public boolean selected;

    public int count;
    public String label;
    public String url;

    public FormViewModel(String str1, Brand brand, ContainerMetadata containerMetadata) {
        super(str1, brand, containerMetadata);
    }
}
