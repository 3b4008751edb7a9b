/*
 * Flow that wraps a SourceFlow. Each collection collects the source into a ConvertingCollector
 * built from the downstream collector, the converter, the items list and mode 1. The suspension
 * marker is returned unchanged when the source suspends, and Unit is returned otherwise, which is
 * how a suspend call is completed from Java.
 */
package app.sync;

import androidx.annotation.NonNull;

import flow.ConvertingCollector;
import flow.SourceFlow;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import org.jetbrains.annotations.NotNull;

public final class FilteredFlow implements Flow {
  public final Flow source;
  public final Converter converter;
  public final List items;

  public FilteredFlow(@NonNull SourceFlow source,
                      @NonNull Converter converter,
                      List items
                      ) {
    this.source = source;
    this.converter = converter;
    this.items = items;
  }

  @Override
  public Object collect(@NotNull FlowCollector collector, @NotNull Continuation continuation) {
    Object res = this.source.collect(new ConvertingCollector(collector, converter, items, 1), continuation);
    if (res == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      return res;
    } else {
      return Unit.INSTANCE;
    }
  }
}
