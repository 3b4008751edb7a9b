/*
 * Two no-argument notifications, one for success and one for error.
 */
package app.callback;

public interface Callback {
  void onSuccess();
  void onError();
}
