/*
 * A shared singleton PackedValue with no fields of its own.
 */
package motion;

import packing.PackedValue;

public final class Unspecified extends PackedValue {
   public static final Unspecified INSTANCE = new Unspecified();
}
