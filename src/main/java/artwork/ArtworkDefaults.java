/*
 * Holds one shared FilterRequest constant, created once when the interface initializes.
 */
package artwork;

import filter.FilterRequest;

public interface ArtworkDefaults {
    FilterRequest BLANK = new FilterRequest(0);
}
