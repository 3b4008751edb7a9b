/*
 * Keeps pools of reusable component views, one list per view class, and builds new views through
 * factories registered under a view-type string. A factory must be registered before its type can
 * be retrieved. Retrieval reuses a pooled instance of the factory's built class when one is
 * waiting, and otherwise asks the factory for a new one. Returning a view files it under its
 * runtime class.
 */
package uk.co.quarator.maf.components;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.quarator.maf.view.ComponentViewFactoryRegistry;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class ComponentViewPool {
    private final String TAG = "ComponentViewPool";

    private final Map<String, ComponentViewFactoryRegistry.ComponentViewFactory> viewComponentBuilders;
    private final Map<Class, List<ComponentView>> storedViewComponents;

    public ComponentViewPool() {
        viewComponentBuilders = new HashMap<>();
        storedViewComponents = new HashMap<>();
    }

    public void registerViewComponentFactory(String viewType, ComponentViewFactoryRegistry.ComponentViewFactory builder) {
        viewComponentBuilders.put(viewType, builder);
        // put replaces any existing pool for that class with an empty list, so views already
        // pooled for it are dropped; two view types whose factories build the same class share one
        // pool.
        storedViewComponents.put(builder.buildType(), new ArrayList<ComponentView>());
    }

    public ComponentView retrieveViewComponent(Context context, ComponentViewModel componentViewModel) {
        ComponentView view = null;
        // An unregistered type yields null instead of a view.
        if (viewComponentBuilders.get(componentViewModel.getType()) != null) {
            ComponentViewFactoryRegistry.ComponentViewFactory componentViewFactory = viewComponentBuilders.get(componentViewModel.getType());
            // remove(0) hands out the view that has waited longest in the pool.
            if (storedViewComponents.get(componentViewFactory.buildType()).size() > 0) view = storedViewComponents.get(componentViewFactory.buildType()).remove(0);
            else view = componentViewFactory.createViewComponent(context);
        }
        return view;
    }

    public void returnViewComponent(ComponentView view) {
        // The lookup uses the exact runtime class, so a view whose class is not some factory's
        // buildType is silently not pooled.
        if (storedViewComponents.get(view.getClass()) != null) {
            storedViewComponents.get(view.getClass()).add(view);
        }
    }

}
