/*
 * Callback that posts a fresh OneShotEvent to the view model's getSelectedItems data on success,
 * and to its getNewDeleteRequests data on error.
 */
package app.dashboard.saved;

import app.callback.Callback;

import uk.co.quarator.solmevan.OneShotEvent;

public final class SessionCallbacks implements Callback {
  public final YourContentViewModel viewModel;

  public SessionCallbacks(YourContentViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void onSuccess() {
    this.viewModel.getSelectedItems().postValue(new OneShotEvent());
  }

  @Override
  public void onError() {
    this.viewModel.getNewDeleteRequests().postValue(new OneShotEvent());
  }
}
