/*
 * Exposes one shared NationViewModel default as a static constant.
 */
package app.animation;

public abstract class AnimationDefaults {
  /**
   * Shared default instance.
   */
  public static final NationViewModel defaultEasing = NationViewModel.DEFAULT;
}
