/*
 * Maps each concrete component view class to the binder that fills it from a view model and later
 * clears it. Callers first register binders, one at a time or in the two preset groups, then call
 * bindComponentView and unbindComponentView with views whose exact runtime class is registered.
 * Both calls look up the binder by getClass(), so the one map is the only shared state, and
 * registration must come before any binding.
 */
package uk.co.quarator.maf.view;

import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.components.AndroidBrandedAttributionComponentView;
import uk.co.quarator.maf.components.AndroidContributorComponentView;
import uk.co.quarator.maf.components.AndroidGifComponentView;
import uk.co.quarator.maf.components.AndroidImageComponentView;
import uk.co.quarator.maf.components.AndroidPromoTextComponentView;
import uk.co.quarator.maf.components.ComponentView;
import uk.co.quarator.maf.components.CopyrightComponentView;
import uk.co.quarator.maf.components.DetailMenuItemComponentView;
import uk.co.quarator.maf.components.FactTextComponentView;
import uk.co.quarator.maf.components.GalleryComponentView;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.KeylineComponentView;
import uk.co.quarator.maf.components.MenuCheckBoxItemComponentView;
import uk.co.quarator.maf.components.MenuHeadlineComponentView;
import uk.co.quarator.maf.components.MenuItemActionComponentView;
import uk.co.quarator.maf.components.MenuSectionHeaderComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.components.PinchZoomImageComponentView;
import uk.co.quarator.maf.components.QuoteComponentView;
import uk.co.quarator.maf.components.SocialAttributionComponentView;
import uk.co.quarator.maf.components.SubmenuEditItemComponentView;
import uk.co.quarator.maf.components.SubmenuItemComponentView;
import uk.co.quarator.maf.components.TimestampComponentView;
import uk.co.quarator.maf.components.YouTubeComponentView;
import uk.co.quarator.maf.components.binders.BrandedAttributionComponentViewBinder;
import uk.co.quarator.maf.components.binders.ComponentViewBinder;
import uk.co.quarator.maf.components.binders.ContributorComponentViewBinder;
import uk.co.quarator.maf.components.binders.CopyrightComponentViewBinder;
import uk.co.quarator.maf.components.binders.DetailMenuItemComponentViewBinder;
import uk.co.quarator.maf.components.binders.FactTextComponentViewBinder;
import uk.co.quarator.maf.components.binders.GalleryComponentViewBinder;
import uk.co.quarator.maf.components.binders.GifComponentViewBinder;
import uk.co.quarator.maf.components.binders.HeadlineComponentViewBinder;
import uk.co.quarator.maf.components.binders.ImageComponentViewBinder;
import uk.co.quarator.maf.components.binders.KeylineComponentViewBinder;
import uk.co.quarator.maf.components.binders.MenuCheckBoxItemComponentViewBinder;
import uk.co.quarator.maf.components.binders.MenuHeadlineComponentViewBinder;
import uk.co.quarator.maf.components.binders.MenuItemActionComponentViewBinder;
import uk.co.quarator.maf.components.binders.MenuSectionHeaderComponentViewBinder;
import uk.co.quarator.maf.components.binders.ParagraphComponentViewBinder;
import uk.co.quarator.maf.components.binders.PinchZoomImageComponentBinder;
import uk.co.quarator.maf.components.binders.PromoTextComponentViewBinder;
import uk.co.quarator.maf.components.binders.QuoteComponentViewBinder;
import uk.co.quarator.maf.components.binders.SocialAttributionComponentViewBinder;
import uk.co.quarator.maf.components.binders.SubmenuEditItemComponentViewBinder;
import uk.co.quarator.maf.components.binders.SubmenuItemComponentViewBinder;
import uk.co.quarator.maf.components.binders.TimestampComponentViewBinder;
import uk.co.quarator.maf.components.binders.YouTubeComponentViewBinder;
import uk.co.quarator.maf.containers.promocontainer.component.imagecomponent.AndroidPromoImageComponentView;
import uk.co.quarator.maf.containers.promocontainer.component.imagecomponent.PromoImageComponentViewBinder;
import uk.co.quarator.maf.containers.promocontainer.component.synopsis.PromoSynopsisComponentView;
import uk.co.quarator.maf.containers.promocontainer.component.synopsis.PromoSynopsisComponentViewBinder;
import uk.co.quarator.maf.pages.checklist.component.CollectionItemComponentView;
import uk.co.quarator.maf.pages.checklist.component.CollectionItemComponentViewBinder;
import uk.co.quarator.maf.pages.checklist.component.CollectionSectionComponentView;
import uk.co.quarator.maf.pages.checklist.component.CollectionSectionComponentViewBinder;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * Holds no binders after construction; nothing is registered until one of the register methods
 * runs.
 */
public class ComponentViewBinderRegistry {
    /**
     * Keyed by exact view class, one binder per key; a later put for the same class replaces the
     * earlier binder, and subclasses do not inherit their parent's entry.
     */
    private final Map<Class<? extends ComponentView>, ComponentViewBinder> viewComponentBinders = new HashMap<Class<? extends ComponentView>, ComponentViewBinder>();

    /**
     * Finds the binder for the view's runtime class and hands it both the view and its view model.
     * If that class was never registered, get returns null and the bind call throws
     * NullPointerException, so a new view type needs its binder registered first.
     */
    public void bindComponentView(ComponentView componentView, ComponentViewModel componentViewModel) {
        ComponentViewBinder componentViewBinder = viewComponentBinders.get(componentView.getClass());
        componentViewBinder.bind(componentView, componentViewModel);
    }

    /**
     * Stores the binder under the given view class. Registering the same class twice keeps only
     * the last binder, so the order of the two group methods decides the binder for any type both
     * of them register.
     */
    public void registerComponentViewBinder(ComponentViewBinder componentViewBinder, Class<? extends ComponentView> componentViewType) {
        viewComponentBinders.put(componentViewType, componentViewBinder);
    }

    /**
     * Registers one newly created binder per content view class, including image, text,
     * attribution, gallery, gif, promo, keyline and video types; each call goes through
     * registerComponentViewBinder, so existing entries for these classes are replaced.
     */
    public void registerDefaultComponentViewBinders() {
        registerComponentViewBinder(new ImageComponentViewBinder(), AndroidImageComponentView.class);
        registerComponentViewBinder(new PinchZoomImageComponentBinder(), PinchZoomImageComponentView.class);
        registerComponentViewBinder(new HeadlineComponentViewBinder(), HeadlineComponentView.class);
        registerComponentViewBinder(new ParagraphComponentViewBinder(), ParagraphComponentView.class);
        registerComponentViewBinder(new TimestampComponentViewBinder(), TimestampComponentView.class);
        registerComponentViewBinder(new ContributorComponentViewBinder(), AndroidContributorComponentView.class);
        registerComponentViewBinder(new SocialAttributionComponentViewBinder(), SocialAttributionComponentView.class);
        registerComponentViewBinder(new BrandedAttributionComponentViewBinder(), AndroidBrandedAttributionComponentView.class);
        registerComponentViewBinder(new FactTextComponentViewBinder(), FactTextComponentView.class);
        registerComponentViewBinder(new QuoteComponentViewBinder(), QuoteComponentView.class);
        registerComponentViewBinder(new GalleryComponentViewBinder(), GalleryComponentView.class);
        registerComponentViewBinder(new GifComponentViewBinder(), AndroidGifComponentView.class);
        // Registers the gif type again with a fresh binder; the map keeps only this second
        // instance.
        registerComponentViewBinder(new GifComponentViewBinder(), AndroidGifComponentView.class);
        registerComponentViewBinder(new CollectionSectionComponentViewBinder(), CollectionSectionComponentView.class);
        registerComponentViewBinder(new CollectionItemComponentViewBinder(), CollectionItemComponentView.class);
        registerComponentViewBinder(new PromoTextComponentViewBinder(), AndroidPromoTextComponentView.class);
        registerComponentViewBinder(new PromoImageComponentViewBinder(), AndroidPromoImageComponentView.class);
        registerComponentViewBinder(new PromoSynopsisComponentViewBinder(), PromoSynopsisComponentView.class);
        registerComponentViewBinder(new KeylineComponentViewBinder(), KeylineComponentView.class);
        registerComponentViewBinder(new YouTubeComponentViewBinder(), YouTubeComponentView.class);
    }

    /**
     * Registers binders for the menu view classes. It can run alone or alongside the default
     * group, and both write into the same map.
     */
    public void registerMenuComponentViewBinders(){
        registerComponentViewBinder(new DetailMenuItemComponentViewBinder(), DetailMenuItemComponentView.class);
        registerComponentViewBinder(new CopyrightComponentViewBinder(), CopyrightComponentView.class);
        registerComponentViewBinder(new MenuHeadlineComponentViewBinder(), MenuHeadlineComponentView.class);
        registerComponentViewBinder(new MenuItemActionComponentViewBinder(), MenuItemActionComponentView.class);
        registerComponentViewBinder(new SubmenuItemComponentViewBinder(), SubmenuItemComponentView.class);
        registerComponentViewBinder(new MenuCheckBoxItemComponentViewBinder(), MenuCheckBoxItemComponentView.class);
        // KeylineComponentView is registered by both group methods, so after calling both, the
        // binder from whichever ran later is the one used.
        registerComponentViewBinder(new KeylineComponentViewBinder(), KeylineComponentView.class);
        registerComponentViewBinder(new MenuSectionHeaderComponentViewBinder(), MenuSectionHeaderComponentView.class);
        registerComponentViewBinder(new SubmenuEditItemComponentViewBinder(), SubmenuEditItemComponentView.class);
    }

    /**
     * Looks up the binder the same way as bindComponentView and lets it clear the view; an
     * unregistered runtime class makes get return null and the unbind call throw
     * NullPointerException. Binding and unbinding a view use the same binder instance unless the
     * entry was replaced in between.
     */
    public void unbindComponentView(ComponentView componentView) {
        ComponentViewBinder componentViewBinder = viewComponentBinders.get(componentView.getClass());
        componentViewBinder.unbind(componentView);
    }
}
