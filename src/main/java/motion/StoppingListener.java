/*
 * A callback that receives a stopping event and the next animation state.
 */
package motion;

public interface StoppingListener {

    Object handle(StoppingEvent event, AnimationState nextState);

}
