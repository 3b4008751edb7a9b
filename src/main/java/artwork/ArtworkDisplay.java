/*
 * Marks the artwork view type; adds nothing to the holding-image display contract.
 */
package artwork;

import display.HoldingImageDisplay;

public interface ArtworkDisplay extends HoldingImageDisplay {
}
