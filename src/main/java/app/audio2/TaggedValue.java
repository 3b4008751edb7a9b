/*
 * Pairs an arbitrary value with an int tag as a ReceiverState.
 */
package app.audio2;

import app.notification.ReceiverState;

public final class TaggedValue implements ReceiverState {
  public final int tag;

  public final Object value;

  public TaggedValue(Object value, int tag) {
    this.tag = tag;
    this.value = value;
  }
}
