package app.base2;

import collection.AbstractItemList;
import collection.ListIterable;

/**
 * Marker base with no members; all behaviour comes from AbstractItemList.
 */
public abstract class PlayerStateBase extends AbstractItemList implements ListIterable {}
