package app.di;

/**
 * Keeps the given component reference as is. A null component is not rejected.
 */
public final class ComponentHolder implements ComponentInjector {

    public final AppComponent component;

    public ComponentHolder(final AppComponent component) {
        this.component = component;
    }

    /**
     * Each call gives a new PageInjector on the kept component.
     */
    @Override
    public dagger.android.AndroidInjector<Object> create(final Object instance) {
        return new PageInjector(component);
    }
}
