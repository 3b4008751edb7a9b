/*
 * Immutable description of a content container and the page it sits on, with an optional map of
 * string labels. TRANSIENT and DEFAULT hold identical values but are separate instances, so only a
 * reference comparison tells them apart.
 */
package uk.co.quarator.maf.components;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContainerMetadata {

    public static final ContainerMetadata TRANSIENT = new ContainerMetadata(-1, "", "", "", "", "");
    public static final ContainerMetadata DEFAULT = new ContainerMetadata(-1, "", "", "", "", "");

    public final int containerIndex;
    public final String containerId;
    public final String containerTitle;
    public final String containerType;
    public final String pageType;
    public final String pageId;

    public final Map<String, String> customStatLabels;

    /**
     * Argument order puts containerType before containerId, unlike the field order, so positional
     * callers must follow this signature.
     */
    public ContainerMetadata(int containerIndex, String containerType, String containerId, String containerTitle, String pageType, String pageId) {
        this(containerIndex, containerType, containerId, containerTitle, pageType, pageId, Collections.<String, String>emptyMap());
    }

    public ContainerMetadata(int containerIndex, String containerType, String containerId, String containerTitle, String pageType, String pageId, Map<String, String> customStatLabels) {
        this.containerIndex = containerIndex;
        this.containerId = containerId;
        this.containerType = containerType;
        this.containerTitle = containerTitle;
        this.pageType = pageType;
        this.pageId =pageId;

        // Copying before wrapping means later changes to the caller's map do not show here, and
        // holders of this object cannot change the labels; a null map throws from the HashMap
        // copy.
        this.customStatLabels = Collections.unmodifiableMap(new HashMap<>(customStatLabels));
    }
}
