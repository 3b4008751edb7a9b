/*
 * One class serves several roles, chosen by the variant field. As an ErrorCallback it forwards
 * load errors. As a TimedEventList it answers time lookups over sorted event times. In variant 0,
 * delegate is a List of Long times and item is a parallel List of cue lists. In the other list
 * variants, delegate is a long[] of times and item is a TimedCue[] of the same length. Each lookup
 * first finds an index in the times, then reads the item at that index.
 */
package callback;

import app.analytics2.AnalyticsHub;
import app.core2.EventHandler;
import app.dispatch2.DispatchRunnable;
import auth.callback.ErrorCallback;
import auth.callback.LoadError;
import images.InlineImageConfig;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import net.Constants;
import subtitles.TimedCue;
import subtitles.TimedEventList;
import thumbnail.UiUtils;

public final class MultiDataSource implements ErrorCallback, TimedEventList {
    /**
     * Picks the branch in every method. The analytics constructor fixes this at 2.
     */
    public final int variant;
    /**
     * Holds event times in the lookup methods. In variant 2 it holds the AnalyticsHub whose
     * executor runs error reports. The third constructor stores an EventHandler here.
     */
    public final Object delegate;
    /**
     * Holds the per-time cue data for getItems, or the callback that error reporting targets.
     */
    public final Object item;

    public MultiDataSource(int variant, Object item, Object delegate) {
        this.variant = variant;
        this.item = item;
        this.delegate = delegate;
    }

    public MultiDataSource(ErrorCallback errorCallback, AnalyticsHub analyticsHub) {
        this.variant = 2;
        this.item = errorCallback;
        this.delegate = analyticsHub;
    }

    @Override // subtitles.TimedEventList
    public final int indexOf(long j) {
        int i = this.variant;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                List list = (List) obj;
                Long valueOf = Long.valueOf(j);
                int sdkVersion = Constants.SDK_VERSION;
                int d = Collections.binarySearch(list, valueOf);
                // A negative result encodes the insertion point, so ~d is the first index whose
                // time exceeds j. Example: with times [10, 20, 20, 30] and j = 25, the search
                // gives -4, and ~(-4) = 3.
                if (d < 0) {
                    d = ~d;
                } else {
                    // Step past every entry equal to the searched time.
                    int size = list.size();
                    do {
                        d++;
                    } while (d < size && ((Comparable) list.get(d)).compareTo(valueOf) == 0);
                }
                // If j is at or past the last time, the index equals the size and the method
                // reports -1. Example: with times [10, 20, 20, 30] and j = 20, the search lands on
                // an index holding 20, the loop moves to 3, and 3 is returned. With j = 30 the
                // loop reaches 4, which gives -1.
                if (d < list.size()) {
                    return d;
                }
                return -1;
            default:
                long[] jArr = (long[]) obj;
                int b = Constants.ceilIndex(jArr, j, false);
                // An index equal to the array length means no later event, so the method returns
                // -1.
                if (b < jArr.length) {
                    return b;
                }
                return -1;
        }
    }

    @Override // subtitles.TimedEventList
    public final long valueAt(int i) {
        int i2 = this.variant;
        Object obj = this.delegate;
        switch (i2) {
            case 0:
                UiUtils.checkArgument(i >= 0);
                List list = (List) obj;
                UiUtils.checkArgument(i < list.size());
                return ((Long) list.get(i)).longValue();
            default:
                UiUtils.checkArgument(i >= 0);
                long[] jArr = (long[]) obj;
                UiUtils.checkArgument(i < jArr.length);
                return jArr[i];
        }
    }

    @Override // auth.callback.ErrorCallback
    public final void error(LoadError loadError) {
        int i = this.variant;
        Object obj = this.item;
        switch (i) {
            case 0:
                ((ResultCallback) obj).onFailure(new InlineImageConfig(1, loadError));
                return;
            case 1:
                ((ResultCallback) obj).onFailure(new InlineImageConfig(1, loadError));
                return;
            default:
                // Variant 2 calls back through the executor held in the hub's delegate, not
                // directly. It passes a DispatchRunnable carrying this object and the error.
                AnalyticsHub analyticsHub = (AnalyticsHub) this.delegate;
                DispatchRunnable dispatchRunnable = new DispatchRunnable(5, this, loadError);
                ((Executor) analyticsHub.delegate).execute(dispatchRunnable);
                return;
        }
    }

    @Override // subtitles.TimedEventList
    public final List getItems(long j) {
        int i = this.variant;
        Object obj = this.item;
        Object obj2 = this.delegate;
        switch (i) {
            case 0:
                // Variant 0 uses the floor index of j among the times and returns the cue list
                // stored at that index. It returns an empty list when j precedes every time.
                int d = Constants.floorIndexInList((List) obj2, j, false);
                return d == -1 ? Collections.emptyList() : (List) ((List) obj).get(d);
            default:
                int f = Constants.floorIndex((long[]) obj2, j, false);
                if (f != -1) {
                    TimedCue cue = ((TimedCue[]) obj)[f];
                    // TimedCue.EMPTY marks a slot with no cue, so it yields an empty list rather
                    // than a one-element list.
                    if (cue != TimedCue.EMPTY) {
                        return Collections.singletonList(cue);
                    }
                }
                return Collections.emptyList();
        }
    }

    @Override // subtitles.TimedEventList
    public final int eventCount() {
        int i = this.variant;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                return ((List) obj).size();
            default:
                return ((long[]) obj).length;
        }
    }

    public MultiDataSource(EventHandler eventHandler, SwitchingCallback switchingCallback, int i) {
        this.variant = i;
        this.delegate = eventHandler;
        this.item = switchingCallback;
    }
}
