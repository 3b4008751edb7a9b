/*
 * Turns a filled component map plus the container's JSON, type, brand and index into a
 * ContainerViewModel, failing with JSONException or a ContainerModelException.
 */
package uk.co.quarator.maf.view;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;

public interface ContainerModelAdapter {
    ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject container, String containerType, Brand brand, int containerIndex) throws JSONException, ContainerModelException;

    /**
     * Carries the container id, type and a reason as public fields, separate from the message
     * passed to Exception.
     */
    public class ContainerModelException extends Exception {
        public final String containerId;
        public final String containerType;
        public final String reason;

        public ContainerModelException(String message, String containerId, String containerType, String reason) {
            super(message);
            this.containerId = containerId;
            this.containerType = containerType;
            this.reason = reason;
        }
    }

}
