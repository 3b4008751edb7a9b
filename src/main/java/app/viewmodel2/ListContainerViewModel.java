/*
 * Named view model that also holds a list of items. The list passed in is stored without copying,
 * so later changes to it show through items.
 */
package app.viewmodel2;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

public final class ListContainerViewModel extends NamedViewModel {
    public final List items;

    public ListContainerViewModel(String str1, String str2, Brand brand, ContainerMetadata containerMetadata, ArrayList arrayList) {
        super(str1, str2, brand, containerMetadata);
        this.items = arrayList;
    }
}
