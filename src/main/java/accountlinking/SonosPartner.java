/*
 * Partner config with one shared SONOS instance, built at class load from fixed strings.
 */
package accountlinking;

public final class SonosPartner extends BrandConfig {
    public static final SonosPartner SONOS;

    static {
        SONOS = new SonosPartner("sonos", "Sonos", "sonos.com");
    }

    public SonosPartner(String id, String name, String partnerId) {
        super(id, name, partnerId);
    }
}
