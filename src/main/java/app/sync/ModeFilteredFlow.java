/*
 * Flow that collects its source through a KeyFilterCollector that holds the downstream collector
 * and the key set. Mode 0 passes 0 to that collector, and every other mode passes 1, so values
 * such as 2 or -1 behave like 1. In both branches the suspension marker is returned unchanged, and
 * any other result becomes Unit.
 */
package app.sync;

import androidx.annotation.NonNull;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;

public final class ModeFilteredFlow implements Flow {
  public final Flow source;
  public final Set keys;

  public final int mode;

  public ModeFilteredFlow(@NonNull Flow source,
                          @NonNull Set keys,
                          int mode) {
    this.mode = mode;
    this.source = source;
    this.keys = keys;
  }

  @Override
  public Object collect(@NotNull FlowCollector collector, @NotNull Continuation continuation) {
    switch (this.mode) {
      case 0: {
        Object res = this.source.collect(new KeyFilterCollector(collector, keys, 0), continuation);
        if (res == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
          return res;
        }
        return Unit.INSTANCE;
      }
      default: {
        Object res = this.source.collect(new KeyFilterCollector(collector, keys, 1), continuation);
        if (res == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
          return res;
        }
        return Unit.INSTANCE;
      }
    }
  }
}
