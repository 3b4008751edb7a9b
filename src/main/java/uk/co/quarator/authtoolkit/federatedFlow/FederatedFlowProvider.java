/*
 * Contract for an object that stores a FederatedFlowPresenter and returns it on request.
 */
package uk.co.quarator.authtoolkit.federatedFlow;

import presenter.FederatedFlowPresenter;

public interface FederatedFlowProvider {
    FederatedFlowPresenter getPresenter();

    void setFederatedFlowPresenter(FederatedFlowPresenter federatedFlowPresenter);
}
