/*
 * Immutable brand value holding a display colour, a name, an attribution icon resource and a
 * keyline colour, plus the string keys BrandAdapter uses to look brands up.
 */
package uk.co.quarator.maf.components;

public class Brand {
    public static final String TWEET = "tweet";
    public static final String INSTAGRAM = "instagram";
    public static final String BBCQUOTE = "bbc-quote";

    public final String brandName;
    public final int brandColour;
    public final int socialAttributionResourceId;

    public final int keylineColour;

    public Brand(int brandColour, String brandDescription, int socialAttributionResourceId) {
        // When no keyline colour is given, the brand colour is reused for the keyline.
        this(brandColour, brandDescription, socialAttributionResourceId, brandColour);
    }

    public Brand(int brandColour, String brandDescription, int socialAttributionResourceId, int keylineColour) {
        this.brandColour = brandColour;
        this.brandName = brandDescription;
        this.socialAttributionResourceId = socialAttributionResourceId;
        this.keylineColour = keylineColour;
    }
}
