/*
 * Maps container type strings to the ContainerModelAdapter that turns them into view models. The
 * constructor fills the map through the same public register method that callers use, so later
 * registrations can add types or replace built-in ones. Lookup is by exact string;
 * containerModelAdapter returns null for an unregistered type, so canAdapt is the check to make
 * first.
 */
package uk.co.quarator.maf;

import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.containers.gallery.GalleryContainerModelAdapter;
import uk.co.quarator.maf.containers.generic.GenericContainerModelAdapter;
import uk.co.quarator.maf.containers.media.MediaCardContainerModelAdapter;
import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerModelAdapter;
import uk.co.quarator.maf.containers.promo.FullImagePromoContainerModelAdapter;
import uk.co.quarator.maf.containers.promocontainer.PromoContainerModelAdapter;
import uk.co.quarator.maf.containers.propaganda.PropagandaContainerModelAdapter;
import uk.co.quarator.maf.containers.quote.QuoteContainerModelAdapter;
import uk.co.quarator.maf.containers.shortarticle.ShortArticleContainerModelAdapter;
import uk.co.quarator.maf.containers.social.SocialContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerModelAdapter;

public class ContainerViewModelAdapterRegistry {
    private final Map<String, ContainerModelAdapter> adapterMap = new HashMap<>();

    /**
     * Types sharing an adapter class each get their own instance, such as the separate
     * SocialContainerModelAdapter objects for tweet and instagram.
     */
    public ContainerViewModelAdapterRegistry() {
        registerContainerModelAdapter(new GenericContainerModelAdapter(), "generic");
        registerContainerModelAdapter(new ShortArticleContainerModelAdapter(), "bbc-short-article");
        registerContainerModelAdapter(new SocialContainerModelAdapter(), "tweet");
        registerContainerModelAdapter(new SocialContainerModelAdapter(), "instagram");
        registerContainerModelAdapter(new PropagandaContainerModelAdapter(), "bbc-propaganda");
        registerContainerModelAdapter(new QuoteContainerModelAdapter(), "bbc-quote");
        registerContainerModelAdapter(new GalleryContainerModelAdapter(), "bbc-gallery");
        registerContainerModelAdapter(new MediaCardContainerModelAdapter(), "bbc-solmevan-audio");
        registerContainerModelAdapter(new MediaCardContainerModelAdapter(), "bbc-video");
        registerContainerModelAdapter(new MediaCardContainerModelAdapter(), "bbc-audio");
        registerContainerModelAdapter(new FullImagePromoContainerModelAdapter(), "bbc-promo");
        registerContainerModelAdapter(new PromoContainerModelAdapter(), "promo-card");
        registerContainerModelAdapter(new MenuItemContainerModelAdapter(), "menuitem-container");
    }

    public boolean canAdapt(String containerType) {
        // Equivalent to adapterMap.containsKey; matching is case-sensitive.
        return adapterMap.keySet().contains(containerType);
    }

    /**
     * Returns null rather than throwing when the type is absent.
     */
    public ContainerModelAdapter containerModelAdapter(String containerType) {
        return adapterMap.get(containerType);
    }

    public void registerContainerModelAdapter(ContainerModelAdapter containerModelAdapter, String containerType) {
        // An existing key is overwritten, so the last registration for a type wins.
        adapterMap.put(containerType, containerModelAdapter);
    }
}
