/*
 * Base view model with a second string, the subtype, taken from the constructor's second argument;
 * the first argument becomes the type.
 */
package app.viewmodel2;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * Named VM for Views
 */

public class NamedViewModel extends BaseViewModel {
    public final String subtype;

    public NamedViewModel(String str1, String str2, Brand brand, ContainerMetadata metadata) {
        super(str1, brand, metadata);
        this.subtype = str2;
    }
}
