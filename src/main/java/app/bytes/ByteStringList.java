package app.bytes;

import app.bytes.j_2;

import java.util.RandomAccess;

import kotlin.collections.AbstractList;

/**
 * A list view over byteStrings. The offsets array, passed in as trie, is stored but never appears
 * in the list contents.
 */
public final class ByteStringList extends AbstractList implements RandomAccess {
    public static final int ZERO_INDEX = 0;
    public final j_2[] byteStrings;
    public final int[] offsets;

    public ByteStringList(j_2[] byteStrings, int[] trie) {
        this.byteStrings = byteStrings;
        this.offsets = trie;
    }

    @Override
    public final boolean contains(Object obj) {
        // Arguments that are not j_2 return false without searching.
        if (obj instanceof j_2) {
            return super.contains((j_2) obj);
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        // The index is not checked here. An out-of-range i throws ArrayIndexOutOfBoundsException.
        return this.byteStrings[i];
    }

    @Override
    public final int getSize() {
        return this.byteStrings.length;
    }

    @Override
    public final int indexOf(Object obj) {
        // Arguments that are not j_2 return -1 without searching.
        if (obj instanceof j_2) {
            return super.indexOf((j_2) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof j_2) {
            return super.lastIndexOf((j_2) obj);
        }
        return -1;
    }
}
