/*
 * Holds one static value, built once at class load from BeatTask.defaultTask.
 */
package compose.ui;

public abstract class ConfigurationDefaults {
    public static final i0.g1_2 defaultState = q8.b_2.w(BeatTask.defaultTask);
}
