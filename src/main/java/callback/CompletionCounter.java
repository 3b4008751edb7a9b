/*
 * Counts successful image responses and reports overall success once the expected number has
 * arrived. Each success call increments the count field kept on the shared InlineImageConfig. When
 * that count equals the size of the expected list, the wrapped callback receives Boolean.TRUE.
 */
package callback;

import auth.callback.ImageResponse;
import auth.callback.SuccessCallback;
import images.InlineImageConfig;
import java.util.ArrayList;
import java.util.List;

public final class CompletionCounter implements SuccessCallback {
    public final ResultCallback callback;
    public final List expected;
    public final InlineImageConfig result;

    public CompletionCounter(InlineImageConfig inlineImageConfig, ArrayList arrayList, SwitchingCallback switchingCallback) {
        this.result = inlineImageConfig;
        this.expected = arrayList;
        this.callback = switchingCallback;
    }

    @Override // auth.callback.SuccessCallback
    public final void success(ImageResponse imageResponse) {
        InlineImageConfig inlineImageConfig = this.result;
        int i = inlineImageConfig.count + 1;
        inlineImageConfig.count = i;
        // The test is equality, so the callback fires only on the call that makes the count reach
        // the list size. Later calls push the count past it and fire nothing. Example: with three
        // expected items and a count starting at zero, the third call sets the count to 3 and
        // triggers onSuccess.
        if (i == this.expected.size()) {
            this.callback.onSuccess(Boolean.TRUE);
        }
    }
}
