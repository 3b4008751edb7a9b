/*
 * An Easing that sends the fraction through a timestamp mapping. The spec turns the fraction into
 * a long, which is wrapped in a Timestamp and passed to mapper. The spec then turns the packed
 * value of the returned Timestamp back into a float.
 */
package motion;

import app.functions.ViewState;

import kotlin.jvm.functions.Function1;

import timing.Timestamp;

public final class TimedEasing implements Easing {
    public final MotionSpec valueToTimestamp;
    public final Function1 mapper;

    public TimedEasing(MotionSpec valueToTimestamp, ViewState mapper) {
        this.valueToTimestamp = valueToTimestamp;
        this.mapper = mapper;
   }

   @Override
   public float transform(float fraction) {
        MotionSpec spec = this.valueToTimestamp;
        long time = spec.toTimestamp(fraction);
        Timestamp timestamp = new Timestamp(time);
        // The mapper must return a Timestamp, or this cast throws ClassCastException.
        return spec.fromTimestamp(((Timestamp) mapper.invoke(timestamp)).packedValue);
   }
}
