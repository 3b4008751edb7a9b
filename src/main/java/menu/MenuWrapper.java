/*
 * Abstract base whose three Object fields take different types depending on the constructor used.
 * The members fall into separate groups. Static helpers compare sets and prune map keys. toArray
 * copies entries through getEntry. wrapMenuItem caches one MenuItemWrapper per CompatMenuItem. One
 * constructor builds an unmodifiable map of factories keyed by their a field. Another allocates
 * paired float and int arrays sized from a count.
 */
package menu;

import android.content.Context;
import android.view.MenuItem;

import java.lang.reflect.Array;
import java.security.GeneralSecurityException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import menucompat.CompatMenuItem;

public abstract class MenuWrapper {
    /**
     * Holds the first factory's a value, Void.class when there are no factories, or an int array
     * of length i.
     */
    public Object cache;
    /**
     * Holds a Context in the Context constructor and a Class in the factory constructor.
     */
    public Object context;
    /**
     * Holds the lazily created s.k_2 wrapper cache, the unmodifiable factory map, or a float array
     * of length 2i.
     */
    public Object menuItemMap;

    /**
     * Returns true for the same instance. Otherwise it requires equal sizes and containment of
     * every element of the other set. Example: {1, 2} against {2, 1} is true, while {1, 2} against
     * {1, 2, 3} fails the size check.
     */
    public static boolean setsEqual(Set set, Object obj) {
        if (set == obj) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set2 = (Set) obj;
        try {
            if (set.size() == set2.size()) {
                if (set.containsAll(set2)) {
                    return true;
                }
            }
            return false;
        } catch (ClassCastException | NullPointerException unused) {
            return false;
        }
    }

    /**
     * Removes every map key not in the collection and reports whether any was removed by comparing
     * sizes. Example: keys a, b, c with collection [a] leave only a and return true. The key set's
     * iterator must support remove.
     */
    public static boolean retainKeys(Collection collection, Map map) {
        int size = map.size();
        Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (!collection.contains(next)) {
                it.remove();
            }
        }
        return size != map.size();
    }

    public abstract void clear();

    public abstract void reset();

    public abstract Object getEntry(int i, int i2);

    public abstract s.b_2 getBacking();

    public abstract int getSize();

    public abstract int positionOf(Object obj);

    public abstract int slotOf(Object obj);

    public abstract void store(Object obj, Object obj2);

    public abstract void removeAt(int i);

    public abstract Object replaceAt(int i, Object obj);

    public abstract String getTypeName();

    public abstract void prepare();

    public abstract xc.b_2 getStatus();

    public abstract wc.q_2 getKind();

    public abstract com.google.crypto.tink.shaded.protobuf.y_2 parse(com.google.crypto.tink.shaded.protobuf.k_2 bytes)
            throws com.google.crypto.tink.shaded.protobuf.e0_2;

    public abstract void configure(cc.c_2 config);

    public abstract void release();

    public abstract void refresh();

    public abstract void invalidate();

    public abstract void validate(com.google.crypto.tink.shaded.protobuf.b_2 key) throws GeneralSecurityException;

    public MenuWrapper(Context context) {
        this.context = context;
    }

    /**
     * Follows the Collection.toArray(T[]) contract. A too-small array is replaced by a new one of
     * the same component type. The slot just after the last entry is nulled when room remains.
     * Example: with 2 entries and an array of length 5, slots 0 and 1 are filled, slot 2 becomes
     * null, and slots 3 and 4 are untouched. The i argument is passed through as getEntry's second
     * argument.
     */
    public final Object[] toArray(int i, Object[] objArr) {
        int g = getSize();
        if (objArr.length < g) {
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), g);
        }
        for (int i2 = 0; i2 < g; i2++) {
            objArr[i2] = getEntry(i2, i);
        }
        if (objArr.length > g) {
            objArr[g] = null;
        }
        return objArr;
    }

    /**
     * Items that are not CompatMenuItem are returned as is. A CompatMenuItem always gets the same
     * wrapper on repeated calls. This needs context to be a Context, and menuItemMap to be null or
     * an s.k_2.
     */
    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof CompatMenuItem) {
            CompatMenuItem compatItem = (CompatMenuItem) menuItem;
            if (((s.k_2) this.menuItemMap) == null) {
                this.menuItemMap = new s.k_2();
            }
            MenuItem orDefault = (MenuItem) ((s.k_2) this.menuItemMap).getOrDefault(compatItem, null);
            if (orDefault == null) {
                MenuItemWrapper menuItemWrapper = new MenuItemWrapper((Context) this.context, compatItem);
                ((s.k_2) this.menuItemMap).put(compatItem, menuItemWrapper);
                return menuItemWrapper;
            }
            return orDefault;
        }
        return menuItem;
    }

    /**
     * A repeated a value among the factories throws IllegalArgumentException naming that class.
     * With no factories, cache becomes Void.class and the map is empty.
     */
    public MenuWrapper(Class cls, uc.c_2... factories) {
        this.context = cls;
        HashMap hashMap = new HashMap();
        for (uc.c_2 factory : factories) {
            if (hashMap.containsKey(factory.a)) {
                throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive " + factory.a.getCanonicalName());
            }
            hashMap.put(factory.a, factory);
        }
        if (factories.length > 0) {
            this.cache = factories[0].a;
        } else {
            this.cache = Void.class;
        }
        this.menuItemMap = Collections.unmodifiableMap(hashMap);
    }

    /**
     * Stores two floats per slot in menuItemMap and one int per slot in cache. A negative i throws
     * NegativeArraySizeException.
     */
    public MenuWrapper(int i) {
        this.menuItemMap = new float[i * 2];
        this.cache = new int[i];
    }

    public MenuWrapper() {}
}
