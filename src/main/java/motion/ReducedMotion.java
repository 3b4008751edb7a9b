/*
 * A singleton context element whose key is MotionKey.INSTANCE and whose value is always true,
 * returned boxed as a Boolean.
 */
package motion;

import context.ContextElement;
import context.ContextKey;

public final class ReducedMotion implements ContextElement {
   public static final ReducedMotion INSTANCE = new ReducedMotion();
   public static final ContextKey KEY = MotionKey.INSTANCE;
   public static final boolean VALUE;

   static {
      VALUE = true;
   }

   @Override
   public ContextKey getKey() {
      return KEY;
   }

   @Override
   public Object getValue() {
      return VALUE;
   }
}
