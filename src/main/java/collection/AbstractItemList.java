/*
 * Base for item lists that pairs an ArrayList of items with a HashMap index. Iteration walks only
 * the list, in list order; the index plays no part in it.
 */
package collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractItemList implements ListIterable, Node {

    public final ArrayList itemsList = new ArrayList();
    public final HashMap itemIndex = new HashMap();

    @Override
    public final Iterator iterator() {
        return itemsList.iterator();
    }
}
