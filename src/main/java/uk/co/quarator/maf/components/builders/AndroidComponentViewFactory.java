/*
 * Builds a component view by inflating one layout resource and casting its root to ComponentView.
 * It also reports which ComponentView class the factory stands for, so a registry can key it by
 * that class.
 */
package uk.co.quarator.maf.components.builders;

import android.content.Context;
import android.view.View;

import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.view.ComponentViewFactoryRegistry;

public class AndroidComponentViewFactory implements ComponentViewFactoryRegistry.ComponentViewFactory {

    private final Class<? extends ComponentView> componentViewClass;
    private final int componentLayoutResource;

    public AndroidComponentViewFactory(Class<? extends ComponentView> componentViewClass, int componentLayoutResource) {
        this.componentViewClass = componentViewClass;
        this.componentLayoutResource = componentLayoutResource;
    }

    public ComponentView createViewComponent(Context context) {
        // A null parent inflates the layout unattached. The layout's root view must be a
        // ComponentView, or the cast throws ClassCastException.
        return (ComponentView) View.inflate(context, componentLayoutResource, null);
    }

    public Class<? extends ComponentView> buildType() {
        return componentViewClass;
    }
}
