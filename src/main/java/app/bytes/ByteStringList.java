/*
 * Read-only list view over a ByteString array, with an int array passed in as trie and kept as
 * offsets. The array is stored by reference, so later changes to it show through the list. Lookups
 * accept only ByteString arguments, and any other type counts as absent.
 */
package app.bytes;

import okio.ByteString;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

public final class ByteStringList extends AbstractList implements RandomAccess {
    public static final int ZERO_INDEX = 0;
    public final ByteString[] byteStrings;
    public final int[] offsets;

    public ByteStringList(ByteString[] byteStrings, int[] trie) {
        this.byteStrings = byteStrings;
        this.offsets = trie;
    }

    @Override
    public final boolean contains(Object obj) {
        // Arguments that are not ByteString return false without searching.
        if (obj instanceof ByteString) {
            return super.contains((ByteString) obj);
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        // Indexes the array directly, so an index outside 0 to size minus one throws
        // ArrayIndexOutOfBoundsException.
        return this.byteStrings[i];
    }

    @Override
    public final int getSize() {
        return this.byteStrings.length;
    }

    @Override
    public final int indexOf(Object obj) {
        // Arguments that are not ByteString return -1 without searching.
        if (obj instanceof ByteString) {
            return super.indexOf((ByteString) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        // As with indexOf, a non-ByteString argument gives -1 before the inherited backward search
        // runs.
        if (obj instanceof ByteString) {
            return super.lastIndexOf((ByteString) obj);
        }
        return -1;
    }
}
