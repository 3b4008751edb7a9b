/*
 * Builds the table that turns a component name such as "headline" into a factory for one view
 * class and layout, and hands out views through a ComponentViewPool. createConfiguredFactory
 * registers the content names first and then the menu names. After that, retrieveViewComponent
 * asks the pool for a view for a given view model, and returnViewComponent hands a view back to
 * it. Every registration, lookup and return goes through the single pool this registry owns, so
 * views only come from factories registered on the same instance.
 */
package uk.co.quarator.maf.view;

import android.content.Context;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.AndroidBrandedAttributionComponentView;
import uk.co.quarator.maf.components.AndroidContributorComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.BBCMediaComponentView;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.ComponentViewPool;
import uk.co.quarator.maf.components.CopyrightComponentView;
import uk.co.quarator.maf.components.DetailMenuItemComponentView;
import uk.co.quarator.maf.components.FactTextComponentView;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.KeylineComponentView;
import uk.co.quarator.maf.components.MenuCheckBoxItemComponentView;
import uk.co.quarator.maf.components.MenuHeadlineComponentView;
import uk.co.quarator.maf.components.MenuItemActionComponentView;
import uk.co.quarator.maf.components.MenuSectionHeaderComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.components.SocialAttributionComponentView;
import uk.co.quarator.maf.components.SubmenuEditItemComponentView;
import uk.co.quarator.maf.components.SubmenuItemComponentView;
import uk.co.quarator.maf.components.TimestampComponentView;
import uk.co.quarator.maf.components.YouTubeComponentView;
import uk.co.quarator.maf.components.builders.AndroidComponentViewFactory;
import uk.co.quarator.maf.containers.promocontainer.component.imagecomponent.AndroidPromoImageComponentView;
import uk.co.quarator.maf.containers.promocontainer.component.synopsis.PromoSynopsisComponentView;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * A thin front over its pool: it keeps no state of its own and delegates every call.
 */
public class ComponentViewFactoryRegistry {
    /**
     * Created per registry, so two registries share no factories or views.
     */
    private final ComponentViewPool componentViewPool = new ComponentViewPool();

    /**
     * Returns a new registry with every built-in content and menu factory registered; each call
     * creates a fresh registry and pool rather than reusing one.
     */
    public static ComponentViewFactoryRegistry createConfiguredFactory() {
        ComponentViewFactoryRegistry factory = new ComponentViewFactoryRegistry();

        // Each entry pairs a component name with the view class to create and the layout resource
        // passed to its factory.
        factory.registerViewComponentFactory("images", new AndroidComponentViewFactory(AndroidImageComponentView.class, R.layout.image_view));
        factory.registerViewComponentFactory("headline", new AndroidComponentViewFactory(HeadlineComponentView.class, R.layout.headline_view));
        factory.registerViewComponentFactory("text", new AndroidComponentViewFactory(ParagraphComponentView.class, R.layout.paragraph_view));
        factory.registerViewComponentFactory("timestamp", new AndroidComponentViewFactory(TimestampComponentView.class, R.layout.timestamp_view));
        // Two names can share one view class and layout, as twitterUser and contributor do here
        // and bbc-video and bbc-audio do below; each name still gets its own factory instance.
        factory.registerViewComponentFactory("twitterUser", new AndroidComponentViewFactory(AndroidContributorComponentView.class, R.layout.contributor_view));
        factory.registerViewComponentFactory("contributor", new AndroidComponentViewFactory(AndroidContributorComponentView.class, R.layout.contributor_view));
        factory.registerViewComponentFactory("socialattribution", new AndroidComponentViewFactory(SocialAttributionComponentView.class, R.layout.social_attribution_view));
        factory.registerViewComponentFactory("brand", new AndroidComponentViewFactory(AndroidBrandedAttributionComponentView.class, R.layout.branded_attribution_view));
        factory.registerViewComponentFactory("facttext", new AndroidComponentViewFactory(FactTextComponentView.class, R.layout.fact_text_view));
        factory.registerViewComponentFactory("bbc-video", new AndroidComponentViewFactory(BBCMediaComponentView.class, R.layout.media_view));
        factory.registerViewComponentFactory("bbc-audio", new AndroidComponentViewFactory(BBCMediaComponentView.class, R.layout.media_view));
        // The name keyline is registered again by registerMenuComponentViewFactories with the same
        // class and layout, and that second registration runs after this one.
        factory.registerViewComponentFactory("keyline", new AndroidComponentViewFactory(KeylineComponentView.class, R.layout.keyline_view));
        factory.registerViewComponentFactory("promo_image_component", new AndroidComponentViewFactory(AndroidPromoImageComponentView.class, R.layout.promo_image_view));
        factory.registerViewComponentFactory("promo_description", new AndroidComponentViewFactory(PromoSynopsisComponentView.class,  R.layout.promo_synopsis_view));
        factory.registerViewComponentFactory("youtube", new AndroidComponentViewFactory(YouTubeComponentView.class, R.layout.youtube_view));

        // Runs after the content names, so the menu group's entries are the later registrations
        // for any shared name.
        registerMenuComponentViewFactories(factory);
        return factory;
    }

    /**
     * Registers the factories for menu rows on the given registry; it is static and only called
     * from createConfiguredFactory.
     */
    private static void registerMenuComponentViewFactories(ComponentViewFactoryRegistry factory) {
        factory.registerViewComponentFactory("menu_section_header_item",
                new AndroidComponentViewFactory(MenuSectionHeaderComponentView.class, R.layout.menu_section_header_item));
        factory.registerViewComponentFactory("menu_headline_item",
                new AndroidComponentViewFactory(MenuHeadlineComponentView.class, R.layout.menu_headline_view));
        factory.registerViewComponentFactory("menu_action_item",
                new AndroidComponentViewFactory(MenuItemActionComponentView.class, R.layout.menu_item_action_view));
        factory.registerViewComponentFactory("menu_toggle_item",
                new AndroidComponentViewFactory(MenuCheckBoxItemComponentView.class, R.layout.menu_checkbox_item));
        factory.registerViewComponentFactory("menu_detail_item",
                new AndroidComponentViewFactory(DetailMenuItemComponentView.class, R.layout.detailmenu_item));
        factory.registerViewComponentFactory("sub_menu_item",
                new AndroidComponentViewFactory(SubmenuItemComponentView.class, R.layout.submenu_item_view));
        factory.registerViewComponentFactory("menu_copyrights_item",
                new AndroidComponentViewFactory(CopyrightComponentView.class, R.layout.copyright_text));
        factory.registerViewComponentFactory("keyline",
                new AndroidComponentViewFactory(KeylineComponentView.class, R.layout.keyline_view));
        factory.registerViewComponentFactory("sub_menu_edit_item",
                new AndroidComponentViewFactory(SubmenuEditItemComponentView.class, R.layout.submenu_edit_view));
    }

    /**
     * Passes the name and factory straight to the pool; how a name that is already registered is
     * handled is decided there.
     */
    public void registerViewComponentFactory(String componentName, ComponentViewFactory componentViewFactory) {
        componentViewPool.registerViewComponentFactory(componentName, componentViewFactory);
    }

    /**
     * The pool receives both the context and the view model and decides which registered factory
     * serves it.
     */
    public ComponentView retrieveViewComponent(Context context, ComponentViewModel componentViewModel) {
        return componentViewPool.retrieveViewComponent(context, componentViewModel);
    }

    /**
     * Hands a view back to the pool, pairing with retrieveViewComponent.
     */
    public void returnViewComponent(ComponentView componentView) {
        componentViewPool.returnViewComponent(componentView);
    }

    /**
     * Contract for one registered entry: createViewComponent builds a new view for a context, and
     * buildType reports the view class that factory builds.
     */
    public interface ComponentViewFactory {
        ComponentView createViewComponent(Context context);

        Class<? extends ComponentView> buildType();
    }
}
