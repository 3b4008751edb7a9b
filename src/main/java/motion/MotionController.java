/*
 * Interface for running animation blocks, adjusting by a delta and reporting activity; canStart
 * and canStop default to true.
 */
package motion;

import app.functions.AnimationScope;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface MotionController {

    Object animate(AnimationScope scope, Function2 block, Continuation continuation);

    float adjust(float delta);

    boolean isActive();

    default boolean canStart() {
        return true;
    }

    default boolean canStop() {
        return true;
    }
}
