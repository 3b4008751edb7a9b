/*
 * Empty subclass of AbstractItemList that only adds the ListIterable type.
 */
package app.base2;

import collection.AbstractItemList;
import collection.ListIterable;

public class PlayerStateBase extends AbstractItemList implements ListIterable {}
