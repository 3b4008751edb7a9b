package app.di;

import dagger.android.AndroidInjector;

/**
 * The injector factory of a fragment: dagger-android's {@link AndroidInjector.Factory}, which
 * DispatchingAndroidInjector asks for the injector of each instance it injects.
 */
public interface ComponentInjector extends AndroidInjector.Factory<Object> {
}
