/*
 * Partner config built from caller-supplied names and client id, passed unchanged to BrandConfig.
 */
package accountlinking;

public final class PartnerDefinition extends BrandConfig {
    public PartnerDefinition(String partnerName, String partnerFirendlyName, String clientId) {
        super(partnerName, partnerFirendlyName, clientId);
    }
}
