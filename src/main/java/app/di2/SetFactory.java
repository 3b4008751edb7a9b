/*
 * Merges values from single-element providers and collection providers into one unmodifiable set,
 * and a null element throws NullPointerException. Each collection provider is called once, first,
 * so their sizes can presize the HashSet. Then each element provider is called and its value
 * added, and then the saved collections are copied in. Duplicate values collapse into a single
 * member.
 */
package app.di2;

import javax.inject.Provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class SetFactory implements ProviderBinding {
  public static final int INITIAL_SIZE = 0;

  // Null check on the shared empty set instance.
  static {
    if (Collections.emptySet() == null) {
      throw new NullPointerException("instance cannot be null");
    }
  }

  public final List<Provider> providers;

  public final List<Provider> collectionProviders;

  public SetFactory(List<Provider> providers, List<Provider> collectionProviders) {
    this.providers = providers;
    this.collectionProviders = collectionProviders;
  }

  @Override
  public Object get() {
    // grab individual elements
    int size = 0 + providers.size();

    // grab sets
    int collectionsSize = collectionProviders.size();
    List<Collection<Object>> providedCollections = new ArrayList<>(collectionsSize);

    for (int i = 0; i < collectionsSize; i++) {
      Collection<Object> providedSet = (Collection<Object>) collectionProviders.get(i).get();
      size += providedSet.size();
      providedCollections.add(providedSet);
    }

    // Capacity is size / 0.75 + 1 so the set does not resize while filling: 2 elements give 3, 10
    // give 14, and sizes of 2^30 or more use Integer.MAX_VALUE.
    Set<Object> members = new HashSet<>(size < 3
        ? size + 1
        : size < 0x40000000 ? (int) (size / 0.75f + 1.0f) : Integer.MAX_VALUE);
    for (int i = 0, s = providers.size(); i < s; i++) {
      Object element = providers.get(i).get();
      // A null element throws before being added, and the partly filled set is discarded.
      Objects.requireNonNull(element);
      members.add(element);
    }
    for (int i = 0, s = providedCollections.size(); i < s; i++) {
      Collection<Object> elements = providedCollections.get(i);
      for (Object element : elements) {
        Objects.requireNonNull(element);
        members.add(element);
      }
    }

    return Collections.unmodifiableSet(members);
  }
}
