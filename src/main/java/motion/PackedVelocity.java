/*
 * An immutable wrapper that keeps a single packed long as a PackedValue.
 */
package motion;

import packing.PackedValue;

public final class PackedVelocity extends PackedValue {
   public final long packed;

   public PackedVelocity(long packed) {
      this.packed = packed;
   }
}
