/*
 * Holds a single FederatedFlowPresenter, stored by setFederatedFlowPresenter and returned by
 * getPresenter. Until the setter has run, getPresenter returns null.
 */
package uk.co.quarator.authtoolkit.federatedFlow;

import presenter.FederatedFlowPresenter;

public class AuthFederatedFlowProvider implements FederatedFlowProvider {
    private FederatedFlowPresenter federatedFlowPresenter;

    @Override
    public FederatedFlowPresenter getPresenter() {
        return federatedFlowPresenter;
    }

    @Override
    public void setFederatedFlowPresenter(FederatedFlowPresenter federatedFlowPresenter) {
        this.federatedFlowPresenter = federatedFlowPresenter;
    }
}
