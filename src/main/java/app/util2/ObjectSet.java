/*
 * Keeps distinct non-null objects in a power-of-two array: add probes forward from an item's home
 * slot until it meets an equal item or an empty slot, and doubles the table when size reaches
 * three quarters of capacity. backShift removes the entry at a known slot and slides later entries
 * of its probe run back so no run has a gap.
 */
package app.util2;

/**
 * Open-addressing hash set with linear probing. Null elements are not supported.
 */
public final class ObjectSet {

    public int size;
    public int mask;
    public int threshold;
    public Object[] table;

    public ObjectSet() {
        // 16-1=15 has 28 leading zeros, so capacity is 1<<4=16, mask 15, threshold 12.
        final int capacity = 1 << (32 - Integer.numberOfLeadingZeros(16 - 1));
        this.mask = capacity - 1;
        this.threshold = (int) (capacity * 0.75F);
        this.table = new Object[capacity];
    }

    public final void add(final Object item) {
        final Object[] table = this.table;
        final int mask = this.mask;
        // A null item throws NullPointerException here.
        final int h = item.hashCode() * -1640531527;
        int index = (h ^ h >>> 16) & mask;
        Object occupied = table[index];
        if (occupied != null) {
            if (occupied.equals(item)) return;
            while (true) {
                index = index + 1 & mask;
                occupied = table[index];
                if (occupied == null) break;
                if (occupied.equals(item)) return;
            }
        }
        table[index] = item;
        // The 12th item in a 16-slot table doubles it to 32 slots, threshold 24; the free slots
        // left keep probe loops finite.
        if (++size >= threshold) {
            final Object[] oldTable = this.table;
            final int oldSize = oldTable.length, newSize = oldSize << 1;
            final int newMask = newSize - 1;
            final Object[] newTable = new Object[newSize];
            int i = size;
            // Scans the old table from its end, skipping empty slots, until size entries are
            // reinserted.
            for (int j = oldSize; i-- != 0;) {
                while (oldTable[--j] == null) ;
                final Object key2 = oldTable[j];
                final int h2 = key2.hashCode() * -1640531527;
                int pos = (h2 ^ h2 >>> 16) & newMask;
                if (newTable[pos] != null) {
                    while (newTable[pos = pos + 1 & newMask] != null) ;
                }
                newTable[pos] = oldTable[j];
            }
            this.mask = newMask;
            this.threshold = (int) (newSize * 0.75F);
            this.table = newTable;
        }
    }

    /**
     * Clears slot {@code k} and moves following entries of the probe chain back into the gap.
     */
    public final void backShift(int k, final int mask, final Object[] table) {
        size--;
        while (true) {
            int j = k + 1;
            while (true) {
                j &= mask;
                final Object occupied = table[j];
                if (occupied == null) {
                    table[k] = null;
                    return;
                }
                final int h = occupied.hashCode() * -1640531527;
                final int slot = (h ^ h >>> 16) & mask;
                // Moves the entry at j into gap k only if its home slot is not cyclically in (k,
                // j]: with k=3, an entry at 4 whose home is 3 moves, one whose home is 4 stays.
                if (k <= j ? k >= slot || slot > j : k >= slot && slot > j) {
                    table[k] = occupied;
                    k = j;
                    break;
                }
                j++;
            }
        }
    }
}
