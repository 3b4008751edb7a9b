package app.util5;

/**
 * A broadcast service a media item's type names, with the producer it reports under
 * (EnumMappingsKt.toProducerId). The app plays no broadcast service, so no constant is known.
 */
public enum BroadcastService {
    ;

    public final int serviceId;

    BroadcastService(int serviceId) {
        this.serviceId = serviceId;
    }
}
