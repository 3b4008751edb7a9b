package transport;

/**
 * What the seek bar reads its spoken description from.
 */
public interface ContentDescriptionProvider {
}
