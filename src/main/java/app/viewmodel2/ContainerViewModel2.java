/*
 * Container view model that holds a type, a brand, metadata and an ordered list of child view
 * models. The list starts empty and callers fill it. findChildByType scans the children in order
 * and returns the first one whose type equals the given string, or null if none matches.
 */
package app.viewmodel2;

import java.util.ArrayList;
import java.util.Iterator;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Container VM for View
 */

public final class ContainerViewModel2 implements ComponentViewModel {
    public final ContainerMetadata metadata;
    public final ArrayList children;
    public final String type;
    public final Brand brand;

    public ContainerViewModel2(String type, Brand brand, ContainerMetadata metadata) {
        this.type = type;
        this.metadata = metadata;
        this.brand = brand;
        // Created empty here; the final field fixes which list object is used, but its contents
        // can still change.
        this.children = new ArrayList();
    }

    @Override
    public final String getType() {
        return this.type;
    }

    @Override
    public final int getContainerIndex() {
        return this.metadata.containerIndex;
    }

    @Override
    public final String getContainerType() {
        return this.metadata.containerType;
    }

    @Override
    public final Brand getBrand() {
        return this.brand;
    }

    /**
     * With children of types "a", "b", "a" and the query "a", the first child is returned; a null
     * query returns null, but a child whose getType returns null throws.
     */
    public final ComponentViewModel findChildByType(String str) {
        Iterator it = children.iterator();
        while (it.hasNext()) {
            ComponentViewModel componentViewModel = (ComponentViewModel) it.next();
            if (componentViewModel.getType().equals(str)) {
                return componentViewModel;
            }
        }
        return null;
    }

    @Override
    public final ContainerMetadata getContainerMetadata() {
        return this.metadata;
    }
}
