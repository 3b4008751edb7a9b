/*
 * Builds a container view by inflating the given layout resource with no parent and casting the
 * root view to ContainerView, which the layout's root must implement.
 */
package uk.co.quarator.maf.containers;

import android.content.Context;
import android.view.View;

public class AndroidContainerViewFactory implements ContainerViewFactory {

    private int container;

    public AndroidContainerViewFactory(int container) {
        this.container = container;
    }

    @Override
    public ContainerView build(Context context) {

        return (ContainerView) View.inflate(context, container, null);
    }
}
