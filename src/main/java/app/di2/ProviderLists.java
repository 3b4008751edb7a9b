/*
 * Holds a mutable list presized for two providers and an immutable empty list.
 */
package app.di2;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProviderLists {
  public final List<Provider> items = new ArrayList<>(2);
  public final List<Provider> emptyItems = Collections.emptyList();
}
