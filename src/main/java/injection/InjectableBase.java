package injection;

import dagger.android.DaggerApplication;

/**
 * Adds no members; everything comes from DaggerApplication.
 */
public abstract class InjectableBase extends DaggerApplication {}
