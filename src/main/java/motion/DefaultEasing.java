/*
 * A shared singleton EasingSpec with no members of its own.
 */
package motion;

public final class DefaultEasing implements EasingSpec {
   public static final DefaultEasing INSTANCE = new DefaultEasing();
}
