/*
 * Partner config with one shared instance, AMAZON_ALEXA, built once at class load from fixed id,
 * name and partner-id strings.
 */
package accountlinking;

public final class AmazonAlexaPartner extends BrandConfig {
    public static final AmazonAlexaPartner AMAZON_ALEXA;

    static {
        AMAZON_ALEXA = new AmazonAlexaPartner("amazonAlexa", "Alexa", "amazon.co.uk");
    }

    public AmazonAlexaPartner(String id, String name, String partnerId) {
        super(id, name, partnerId);
    }
}
