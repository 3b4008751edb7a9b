/*
 * Bridges ResultCallback to Callback, dropping the payloads: onFailure ignores its argument and
 * onSuccess discards the result.
 */
package app.callback;

import images.InlineImageConfig;

import callback.ResultCallback;

public final class CallbackAdapter implements ResultCallback {
  public final Callback callback;

  public CallbackAdapter(Callback callback) {
    this.callback = callback;
  }

  @Override
  public void onFailure(InlineImageConfig errorType) {
    callback.onError();
  }

  @Override
  public void onSuccess(Object dapResult) {
    callback.onSuccess();
  }
}
