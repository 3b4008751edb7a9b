/*
 * An immutable wrapper that keeps a single packed long as a PackedValue.
 */
package motion;

import packing.PackedValue;

public final class PackedSize extends PackedValue {
   public final long packed;

   public PackedSize(long packed) {
      this.packed = packed;
   }
}
