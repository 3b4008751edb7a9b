/*
 * Shows a menu container's components as child views stacked inside an inner LinearLayout that is
 * looked up after inflation. bind first tears down any previous children, then for each component
 * view model asks the application environment for a component view, binds it and appends it.
 * unbind removes each view, unbinds it and hands it back to the environment. The inner layout is
 * only assigned in onFinishInflate, so bind, addView and unbind rely on inflation having finished
 * first.
 */
package uk.co.quarator.maf.containers.menucontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public class MenuItemContainer extends LinearLayout implements ContainerView<MenuItemContainerViewModel> {
    private LinearLayout container;
    /**
     * Views currently shown, in the order they were added; unbind swaps in a fresh list before
     * handing the old views back.
     */
    private ArrayList<ComponentView> componentList = new ArrayList<ComponentView>();

    public MenuItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(MenuItemContainerViewModel menuItemContainerVM) {
        // Clearing first stops a rebind from stacking the new model's views on top of the previous
        // model's views.
        unbind();
        for (int componentIndex = 0; componentIndex < menuItemContainerVM.getComponentCount(); componentIndex++) {
            ComponentViewModel currentCVM = menuItemContainerVM.getComponent(componentIndex);
            ComponentView componentView = MAFApplicationEnvironment.getInstance().retrieveGenericComponentView(getContext(), currentCVM);
            // A null view means the environment supplied none for that model; that component is
            // skipped and the rest of the menu still binds.
            if(componentView != null){
                MAFApplicationEnvironment.getInstance().bindMenuComponentView(componentView, currentCVM);
                addView(componentView);
            }
        }
    }

    public void addView(ComponentView view) {
        componentList.add(view);
        // Each child fills the inner container's width and takes its own height.
        container.addView(view.getView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        container = findViewById(R.id.menuitem_container);
    }

    @Override
    public void unbind() {
        // Swapping to a new list before iterating leaves componentList empty once teardown starts,
        // so a second unbind call finds nothing to remove.
        List<ComponentView> toUnbind = componentList;
        componentList = new ArrayList<>();
        for (ComponentView view : toUnbind) {
            container.removeView(view.getView());
            // The view is unbound before it is returned, so it goes back without a binding to the
            // old model.
            MAFApplicationEnvironment.getInstance().unbindMenuComponentView(view);
            MAFApplicationEnvironment.getInstance().returnGenericComponentView(view);
        }
    }
}
