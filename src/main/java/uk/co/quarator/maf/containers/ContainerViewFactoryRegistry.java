/*
 * Maps container type keys to view factories and view classes to presenter factories, and combines
 * the two when creating a container view. First the type's factory inflates the view, then any
 * presenter factory registered for that view's runtime class is run with it. The constructor seeds
 * both maps with built-in layouts and margin presenters. Since both are plain HashMaps, a later
 * registration with an equal key replaces the earlier one. Several type names share a layout; for
 * instance, tweet and instagram use one social layout, and the video and audio types use one media
 * layout.
 */
package uk.co.quarator.maf.containers;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.ComponentMarginResourceRetriever;
import uk.co.quarator.maf.MarginSettableExposing;
import uk.co.quarator.maf.OnMeasureListenable;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.containers.gallery.GalleryContainerView;
import uk.co.quarator.maf.containers.generic.GenericContainerView;
import uk.co.quarator.maf.containers.media.MediaCardContainerView;
import uk.co.quarator.maf.containers.promocontainer.PromoContainerView;
import uk.co.quarator.maf.containers.shortarticle.ShortArticleContainerView;
import uk.co.quarator.maf.containers.social.SocialContainerView;
import uk.co.quarator.maf.view.MarginSettingComponentViewPresenter;

public class ContainerViewFactoryRegistry {

    /**
     * Keyed by ContainerViewType, whose equals and hashCode cover both the name and the rendering
     * options.
     */
    private final Map<ContainerViewType, ContainerViewFactory> viewContainerFactoryMap = new HashMap<>();
    /**
     * Keyed by the concrete container view class. Lookup compares the exact runtime class, so a
     * subclass does not match its parent's entry.
     */
    private final Map<Class, ContainerViewPresenterFactory> containerViewPresenterFactoryMap = new HashMap<>();

    public ContainerViewFactoryRegistry() {
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.short_article_view_container), new ContainerViewType("bbc-short-article", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.social_view_container), new ContainerViewType("tweet", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.social_view_container), new ContainerViewType("instagram", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.generic_view_container), new ContainerViewType("generic", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.propaganda_view_container), new ContainerViewType("bbc-propaganda", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.quote_view_container), new ContainerViewType("bbc-quote", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.gallery_view_container), new ContainerViewType("bbc-gallery", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.media_view_container), new ContainerViewType("bbc-video", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.media_view_container), new ContainerViewType("bbc-audio", ContainerViewRenderingOptions.CARD));
        // The collection section, collection item and menu item types are registered with NONE
        // rendering, while every other built-in type uses CARD.
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.collection_container), new ContainerViewType("collection_section_Card", ContainerViewRenderingOptions.NONE));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.item_container), new ContainerViewType("collection_item_Card", ContainerViewRenderingOptions.NONE));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.full_image_promo_container), new ContainerViewType("bbc-promo", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.promo_container), new ContainerViewType("promo-card", ContainerViewRenderingOptions.CARD));
        registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.menuitem_container), new ContainerViewType("menuitem-container", ContainerViewRenderingOptions.NONE));

        // Only these six view classes get a margin presenter by default. Any other class produced
        // by a layout gets none unless one is registered.
        containerViewPresenterFactoryMap.put(ShortArticleContainerView.class, new MarginSettingComponentViewPresenterFactory());
        containerViewPresenterFactoryMap.put(SocialContainerView.class, new MarginSettingComponentViewPresenterFactory());
        containerViewPresenterFactoryMap.put(MediaCardContainerView.class, new MarginSettingComponentViewPresenterFactory());
        containerViewPresenterFactoryMap.put(GalleryContainerView.class, new MarginSettingComponentViewPresenterFactory());
        containerViewPresenterFactoryMap.put(GenericContainerView.class, new MarginSettingComponentViewPresenterFactory());
        containerViewPresenterFactoryMap.put(PromoContainerView.class, new MarginSettingComponentViewPresenterFactory());
    }

    public ContainerView createContainerView(Context context, ContainerViewType type) {
        // The type must already be registered under an equal name and options pair.
        ContainerView containerView = viewContainerFactoryMap.get(type).build(context);

        // Lookup uses the built view's runtime class, so which presenter runs depends on the class
        // the layout inflates, not on the type name.
        if (containerViewPresenterFactoryMap.containsKey(containerView.getClass())) {
            containerViewPresenterFactoryMap.get(containerView.getClass()).create(context, containerView);
        }

        return containerView;
    }

    public Collection<ContainerViewType> knownViewContainerTypes() {
        // Returns the map's live key set, so later registrations show up in it.
        return viewContainerFactoryMap.keySet();
    }

    public void registerContainerViewPresenterFactory(Class containerViewClass, ContainerViewPresenterFactory containerViewPresenterFactory) {
        containerViewPresenterFactoryMap.put(containerViewClass, containerViewPresenterFactory);
    }

    /**
     * Registering an equal type again replaces its factory.
     */
    public void registerViewContainerFactory(ContainerViewFactory factory, ContainerViewType type) {
        viewContainerFactoryMap.put(type, factory);
    }

    /**
     * Builds a margin presenter for container views that implement both MarginSettableExposing and
     * OnMeasureListenable. Otherwise the casts throw ClassCastException.
     */
    public static class MarginSettingComponentViewPresenterFactory implements ContainerViewPresenterFactory {

        @Override
        public ContainerViewPresenter create(Context context, ContainerView containerView) {
            // The same view object fills both roles, cast once to each interface. Margin resources
            // are read from the context's resources.
            return new MarginSettingComponentViewPresenter(new ComponentMarginResourceRetriever(context.getResources()), (MarginSettableExposing) containerView, (OnMeasureListenable) containerView);
        }
    }

    /**
     * Lets callers plug in their own presenter creation for each container view class through
     * registerContainerViewPresenterFactory.
     */
    public interface ContainerViewPresenterFactory {
        ContainerViewPresenter create(Context context, ContainerView containerView);
    }
}
