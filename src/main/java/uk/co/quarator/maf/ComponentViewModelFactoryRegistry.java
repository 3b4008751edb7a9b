/*
 * Routes a component type string to the factory that builds its ComponentViewModel. The map is
 * prefilled with built-in types; registerViewModelFactory adds new types or replaces existing
 * ones, and canAdapt tells callers whether createViewModel can be used for a type.
 */
package uk.co.quarator.maf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.BrandedAttributionComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.ContributorComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.GifComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.HtmlComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.ImageComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.KeylineComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.MP4ComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.MediaComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.QuoteComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.StringComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.TimestampComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.menu.DetailMenuItemComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.menu.MenuHeadlineComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.menu.MenuSectionHeaderComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.menu.MenuToggleItemComponentViewModelFactory;
import uk.co.quarator.maf.view.viewmodelfactories.menu.SubmenuItemComponentViewModelFactory;

/**
 * @exclude
 */
public class ComponentViewModelFactoryRegistry {
    /**
     * The double-brace form creates an anonymous HashMap subclass filled at construction; every
     * put builds a separate factory instance, even when several types share a factory class.
     */
    private final Map<String, ComponentViewModelFactory> viewModelFactoryMap = new HashMap<String, ComponentViewModelFactory>() {{
        // Three media types share MediaComponentViewModelFactory; createViewModel passes the type
        // string through, so the factory still sees which one it got.
        put("bbc-audio", new MediaComponentViewModelFactory());
        put("bbc-video", new MediaComponentViewModelFactory());
        put("iplayer", new MediaComponentViewModelFactory());
        put("images", new ImageComponentViewModelFactory());
        put("video", new MP4ComponentViewModelFactory());
        put("quote", new QuoteComponentViewModelFactory());
        put("keyline", new KeylineComponentViewModelFactory());
        put("brand", new BrandedAttributionComponentViewModelFactory());
        put("gif", new GifComponentViewModelFactory());
        put("contributor", new ContributorComponentViewModelFactory());
        put("timestamp", new TimestampComponentViewModelFactory());
        // StringComponentViewModelFactory serves six types here, from headline to
        // menu_action_item.
        put("headline", new StringComponentViewModelFactory());
        put("promo", new StringComponentViewModelFactory());
        put("youtube", new StringComponentViewModelFactory());
        // bodyText, text and facttext all build through HtmlComponentViewModelFactory.
        put("bodyText", new HtmlComponentViewModelFactory());
        put("text", new HtmlComponentViewModelFactory());
        put("facttext", new HtmlComponentViewModelFactory());
        // Menu types have dedicated factories, except menu_copyrights_item, sub_menu_edit_item and
        // menu_action_item, which use the string factory.
        put("menu_toggle_item", new MenuToggleItemComponentViewModelFactory());
        put("menu_detail_item", new DetailMenuItemComponentViewModelFactory());
        put("sub_menu_item", new SubmenuItemComponentViewModelFactory());
        put("menu_copyrights_item", new StringComponentViewModelFactory());
        put("menu_section_header_item", new MenuSectionHeaderComponentViewModelFactory());
        put("sub_menu_edit_item", new StringComponentViewModelFactory());
        put("menu_headline_item", new MenuHeadlineComponentViewModelFactory());
        put("menu_action_item", new StringComponentViewModelFactory());
    }};

    /**
     * Keys match exactly and case-sensitively, so Headline does not match headline.
     */
    public boolean canAdapt(String componentType) {
        return viewModelFactoryMap.containsKey(componentType);
    }

    /**
     * Precondition: canAdapt(componentType) is true, since for an unregistered type get returns
     * null and the call throws NullPointerException; factory exceptions propagate to the caller.
     */
    public ComponentViewModel createViewModel(String componentType, Brand brand, ContainerMetadata metaData, MAFEventBus.Event event, JSONObject data) throws ComponentViewModelFactory.ComponentViewModelFactoryException {
        return viewModelFactoryMap.get(componentType).createViewModel(componentType, brand, metaData, event, data);
    }

    /**
     * Arguments come factory first and type second; a type already present, whether built-in or
     * not, gets its factory replaced.
     */
    public void registerViewModelFactory(ComponentViewModelFactory<?> componentViewModelFactory, String componentType) {
        viewModelFactoryMap.put(componentType, componentViewModelFactory);
    }
}
