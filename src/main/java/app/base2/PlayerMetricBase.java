/*
 * Empty subclass of AbstractItemList that only adds the ListIterable type.
 */
package app.base2;

import collection.AbstractItemList;
import collection.ListIterable;

public class PlayerMetricBase extends AbstractItemList implements ListIterable {}
