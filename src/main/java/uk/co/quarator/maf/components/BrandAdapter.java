/*
 * Maps brand ids to Brand values, starting with three built-in entries, and lets callers add or
 * replace entries through register.
 */
package uk.co.quarator.maf.components;

import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.R;

public class BrandAdapter {
    private static final Brand unknownBrand = new Brand(0xffe2e3e5, "Unknown", R.drawable.mauve_icon);

    public static final String DEFAULT = "app_default";
    public static final String DEFAULT_SHARE_TEXT = "I saw this in the Sample News Digest";

    /**
     * Each adapter builds its own map, so a registration affects only that instance.
     */
    private final Map<String, Brand> brandMap = new HashMap<String, Brand>(){{
        put(Brand.TWEET, new Brand(0xff55acee, "Twitter", R.drawable.ic_twitter));
        put(Brand.INSTAGRAM, new Brand(0xff0a558a, "Instagram", R.drawable.ic_instagram));
        put(Brand.BBCQUOTE, new Brand(0xffd41c6f, "Quote", -1, 0xffe2e3e5));
    }};

    public Brand brandForId(String id) {
        // Lookup order is the exact id, then an entry registered under DEFAULT, then unknownBrand.
        // No DEFAULT entry exists until one is registered, so until then an unknown id returns
        // unknownBrand.
        Brand brand = unknownBrand;
        if (brandMap.containsKey(id)) {
            brand = brandMap.get(id);
        } else if (brandMap.containsKey(DEFAULT)) {
            brand = brandMap.get(DEFAULT);
        }
        return brand;
    }

    public void register(String brandId, Brand brand) {
        brandMap.put(brandId, brand);
    }
}
