package injection;

import dagger.android.b_2;

/**
 * Adds no members; everything comes from b_2.
 */
public abstract class InjectableBase extends b_2 {}
