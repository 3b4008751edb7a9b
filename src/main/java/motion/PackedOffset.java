/*
 * An immutable wrapper that keeps a single packed long as a PackedValue.
 */
package motion;

import packing.PackedValue;

public final class PackedOffset extends PackedValue {
   public final long packed;

   public PackedOffset(long packed) {
      this.packed = packed;
   }
}
