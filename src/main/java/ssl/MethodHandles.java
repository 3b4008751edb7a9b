/*
 * Holds three reflective methods, one each for get, set and remove, all set at construction; it
 * does not call them.
 */
package ssl;

import java.lang.reflect.Method;

public final class MethodHandles {

	public final Method getMethod;

	public final Method setMethod;
	public final Method removeMethod;

	public MethodHandles(
		final Method getMethod,
		final Method setMethod,
		final Method removeMethod
	) {
		this.getMethod = getMethod;
		this.setMethod = setMethod;
		this.removeMethod = removeMethod;
	}
}
