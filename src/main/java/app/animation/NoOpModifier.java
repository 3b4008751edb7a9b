/*
 * Stateless SignInOption implementation with only an empty constructor.
 */
package app.animation;

public final class NoOpModifier implements SignInOption {
	public NoOpModifier() {
	}

}
