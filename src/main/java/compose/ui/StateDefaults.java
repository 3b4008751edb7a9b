/*
 * Holds one static value, built once at class load from BeatTask.fontTask.
 */
package compose.ui;

public abstract class StateDefaults {
    public static final i0.d4_2 stateHolder = q8.b_2.Y(BeatTask.fontTask);
}
