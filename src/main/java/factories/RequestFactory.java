/*
 * Single-method factory whose createRequest produces an AuthFlowHolder.
 */
package factories;

import api.AuthFlowHolder;

public interface RequestFactory {
    AuthFlowHolder createRequest();
}
