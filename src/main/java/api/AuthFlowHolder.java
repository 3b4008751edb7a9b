/*
 * Holds a named flow and an integer mode, and when the mode is 1 it stores the flow built from the
 * given one by requireAtk().createFlow instead of the given flow.
 */
package api;

import auth.callback.ImageLoader2;

import auth.toolkit.AuthHttpRequestBuilder;

public final class AuthFlowHolder implements AuthFlow {
    public final ImageLoader2 flow;
    public final int mode;
    public final String flowName;

    public AuthFlowHolder(String flowName, ImageLoader2 flow, int mode) {
        this.mode = mode;
        // Every mode other than 1 keeps the given flow unchanged.
        switch (mode) {
            default:
                this.flowName = flowName;
                this.flow = flow;
                return;
            case 1:
                this.flowName = flowName;
                this.flow = AuthHttpRequestBuilder.requireAtk().createFlow(flow);
                return;
        }
    }
}
