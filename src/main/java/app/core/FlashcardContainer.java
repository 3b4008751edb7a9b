/*
 * Builds and holds the view models for one flashcard from its JSON. populateViewModelComponentMap
 * walks the card's "content" array and renames some views by card type. It asks the factory
 * registry for one view model per entry and files each one with addComponent, which records it in
 * both a flat ordered list and a per-key list. The typed getters then read models back by key.
 * createNavigationEvent picks each component's tap action, attachReferences adds nested reference
 * models as extras, and addChildModels fills front and back card containers. The container
 * metadata is rebuilt before any view model is created so each one receives it, and clear() resets
 * the container before it is reused.
 */
package app.core;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.viewmodel2.BaseViewModel;
import app.viewmodel2.ContainerViewModel2;
import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.OpenUrlEvent;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.tlf.URNTopLevelFunctions;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.viewmodel.BrandedAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ContributorComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.GifComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.ImageComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.KeylineComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MP4ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.MediaComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.QuoteComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.SocialAttributionComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public final class FlashcardContainer implements ComponentViewModelMap, Cloneable {
    /**
     * Every stored view model, in the order addComponent received it; componentCount and
     * componentAt index into this list, so a model filed under any key also appears here.
     */
    public final ArrayList components;
    public String contentId;
    public ContainerMetadata containerMetadata;
    /**
     * Maps a resource key to the models filed under it, in insertion order; a key exists only once
     * something was added under it, which getComponent and getComponentCount rely on to return
     * null or 0.
     */
    public final HashMap componentsByView;
    public final String edition;
    public final String locale;
    public final String pageId;
    public final String pageType;
    public final String section;
    public final ComponentViewModelFactoryRegistry viewModelFactoryRegistry;

    /**
     * Chooses a component's tap action. On cards other than bbc-propaganda and bbc-promo, gallery
     * views open the gallery as a modal lightbox page. On bbc-promo cards, image views open a URL
     * made from a fixed prefix and the id. Every other combination gets null, and a URL that fails
     * to parse is printed and also yields null.
     */
    public static MAFEventBus.Event createNavigationEvent(String id, String type, String view) {
        if (view.contentEquals("gallery") && !type.contentEquals("bbc-propaganda") && !type.contentEquals("bbc-promo")) {
            return ShowModalPageEvent.event(new NavigationRecord("lightbox", "LIGHTBOX_SERVICE_ID", "gallery"));
        }
        if (!type.contentEquals("bbc-promo") || !view.contentEquals("image")) {
            return null;
        }
        try {
            return OpenUrlEvent.event(new URL("null" + id));
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public FlashcardContainer(ComponentViewModelFactoryRegistry viewModelFactoryRegistry, String pageId, String pageType, String edition, String section, String locale) {
        this.viewModelFactoryRegistry = viewModelFactoryRegistry;
        this.pageType = pageType;
        this.pageId = pageId;
        this.edition = edition;
        this.section = section;
        this.locale = locale;
        this.componentsByView = new HashMap();
        this.components = new ArrayList();
        this.contentId = "";
    }

    /**
     * Empties both collections and the content id so the container can be filled again;
     * containerMetadata keeps its old value until the next populateViewModelComponentMap call
     * replaces it.
     */
    public final void clear() {
        this.componentsByView.clear();
        this.components.clear();
        this.contentId = "";
    }

    /**
     * Taken from the content id's String hash widened to long, so containers with equal content
     * ids get equal ids, and the range is that of int.
     */
    public final long getUniqueContainerId() {
        return (long) this.contentId.hashCode();
    }

    public final ContainerMetadata getContainerMetadata() {
        return this.containerMetadata;
    }

    /**
     * Each typed getter returns the first model filed under its key, or null when the key has
     * none, cast to the type expected for that key; a model of another type throws
     * ClassCastException.
     */
    public final BrandedAttributionComponentViewModel getBrandedAttributionComponent() {
        return (BrandedAttributionComponentViewModel) getComponent("brand", 0);
    }

    public final ContributorComponentViewModel getContributorComponent() {
        return (ContributorComponentViewModel) getComponent("contributor", 0);
    }

    public final GifComponentViewModel getGifComponent() {
        return (GifComponentViewModel) getComponent("gif", 0);
    }

    /**
     * Index 0 of "text" is the paragraph; getBodyTextComponent reads index 1 of the same key.
     */
    public final HtmlComponentViewModel getParagraphComponent() {
        return (HtmlComponentViewModel) getComponent("text", 0);
    }

    public final ComponentViewModel getSocialAttributionComponent() {
        return getComponent("socialattribution", 0);
    }

    public final QuoteComponentViewModel getQuoteComponent() {
        return (QuoteComponentViewModel) getComponent("quote", 0);
    }

    public final StringComponentViewModel getHeadlineComponent() {
        return (StringComponentViewModel) getComponent("headline", 0);
    }

    public final ImageComponentViewModel getImageComponent() {
        return (ImageComponentViewModel) getComponent("image", 0);
    }

    /**
     * "facttext" is filled only by text entries on bbc-propaganda cards, whose text is then not
     * stored under "text".
     */
    public final HtmlComponentViewModel getFactTextComponent() {
        return (HtmlComponentViewModel) getComponent("facttext", 0);
    }

    /**
     * Returns the second "text" model and returns null when fewer than two exist, so
     * getComponent's list index never goes out of range here.
     */
    public final HtmlComponentViewModel getBodyTextComponent() {
        if (getComponentCount("text") <= 1) {
            return null;
        }
        return (HtmlComponentViewModel) getComponent("text", 1);
    }

    public final StringComponentViewModel getPromoComponent() {
        return (StringComponentViewModel) getComponent("promo", 0);
    }

    public final ComponentViewModel getBBCAudioComponent() {
        return getComponent("bbc-audio", 0);
    }

    public final MediaComponentViewModel getBBCVideoComponent() {
        return (MediaComponentViewModel) getComponent("bbc-video", 0);
    }

    public final MP4ComponentViewModel getMp4VideoComponent() {
        return (MP4ComponentViewModel) getComponent("video", 0);
    }

    public final TimestampComponentViewModel getTimestampComponent() {
        return (TimestampComponentViewModel) getComponent("timestamp", 0);
    }

    public final KeylineComponentViewModel getKeylineComponent() {
        return (KeylineComponentViewModel) getComponent("keyline", 0);
    }

    public final int componentCount() {
        return this.components.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to componentCount() - 1.
     */
    public final ComponentViewModel componentAt(int index) {
        return (ComponentViewModel) this.components.get(index);
    }

    public final int getComponentCount(String resourceId) {
        if (this.componentsByView.containsKey(resourceId)) {
            return ((List) this.componentsByView.get(resourceId)).size();
        }
        return 0;
    }

    /**
     * Creates the per-key list on first use, then appends the same model to it and to the flat
     * list, keeping both in step.
     */
    public final void addComponent(String resourceId, ComponentViewModel viewModel) {
        if (this.componentsByView.get(resourceId) == null) {
            this.componentsByView.put(resourceId, new ArrayList());
        }
        ((List) this.componentsByView.get(resourceId)).add(viewModel);
        this.components.add(viewModel);
    }

    /**
     * Returns null only when the key is absent; an index past that key's list size throws
     * IndexOutOfBoundsException.
     */
    public final ComponentViewModel getComponent(String resourceId, int index) {
        if (this.componentsByView.containsKey(resourceId)) {
            return (ComponentViewModel) ((List) this.componentsByView.get(resourceId)).get(index);
        }
        return null;
    }

    /**
     * Adds one child model per entry of the "content" array to the parent, in array order, and
     * skips views the registry cannot adapt; children get no navigation event.
     */
    public final void addChildModels(ComponentViewModelFactoryRegistry viewModelFactoryRegistry, ContainerViewModel2 parent, JSONObject jData, Brand brand) throws JSONException {
        JSONArray content = jData.getJSONArray("content");
        int i = 0;
        while (i < content.length()) {
            JSONObject componentObj = content.getJSONObject(i);
            // The entry and its "view" are read outside the try, so a malformed entry throws
            // JSONException out of the method and the remaining entries are not added.
            String resourceId = componentObj.getString("view");
            if (viewModelFactoryRegistry.canAdapt(resourceId)) {
                try {
                    parent.children.add(viewModelFactoryRegistry.createViewModel(resourceId, brand, this.containerMetadata, null, componentObj.getJSONObject("data")));
                } catch (ComponentViewModelFactory.ComponentViewModelFactoryException e) {
                    // A factory failure is logged and only that child is skipped. A JSONException
                    // cause logs its own message, a ParseException cause logs the wrapper's
                    // message, and any other cause logs a generic text.
                    BBCLog.e("g", e.getCause() instanceof JSONException ? "Invalid Data: " + e.getCause().getMessage() : e.getCause() instanceof ParseException ? "Invalid Data: " + e.getMessage() : "Unknown adaption error", e);
                } catch (JSONException e2) {
                    BBCLog.e("g", e2.getMessage(), e2);
                }
            }
            i++;
        }
    }

    /**
     * Builds a model for each entry of the optional "references" object from its "view" and
     * "data", and stores it in the target's extras under the same key. Nothing happens when there
     * are no references or the target is not a BaseViewModel, which includes a null target.
     */
    public final void attachReferences(ComponentViewModel viewModel, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event navigationEvent, JSONObject jsonProperties) {
        JSONObject references = jsonProperties.optJSONObject("references");
        if (references != null && (viewModel instanceof BaseViewModel)) {
            HashMap referenceViewModels = new HashMap();
            Iterator<String> keys = references.keys();
            while (keys.hasNext()) {
                String index;
                try {
                    index = keys.next();
                    JSONObject referenceJson = references.getJSONObject(index);
                    String referenceView = referenceJson.getString("view");
                    // Unadaptable views and null results are left out, and a failing key is logged
                    // without stopping the others, so extras holds only the references that were
                    // built.
                    if (this.viewModelFactoryRegistry.canAdapt(referenceView)) {
                        ComponentViewModel referenceViewModel = this.viewModelFactoryRegistry.createViewModel(referenceView, brand, containerMetadata, navigationEvent, referenceJson.getJSONObject("data"));
                        if (referenceViewModel != null) {
                            referenceViewModels.put(index, referenceViewModel);
                        }
                    }
                } catch (ComponentViewModelFactory.ComponentViewModelFactoryException e) {
                    BBCLog.e("g", e.getMessage(), e);
                } catch (JSONException e2) {
                    BBCLog.e("g", e2.getMessage(), e2);
                }
            }
            ((BaseViewModel) viewModel).extras = referenceViewModels;
        }
    }

    /**
     * Fills the container from one card's JSON: content id, then headline, then metadata, then one
     * model per content entry, then a trailing social attribution. For example, assuming the
     * registry adapts every view, content of headline, text, text and a video with loop true on a
     * "generic" card stores headline, text 0 (paragraph), text 1 (body) and gif, giving
     * componentCount() of 4. Any other type that is neither bbc-promo nor bbc-propaganda would add
     * a fifth model, socialattribution.
     */
    public final void populateViewModelComponentMap(JSONObject flashcardJson, Brand brand, int containerIndex, String type) throws JSONException {
        MAFEventBus.Event navigationEvent;
        JSONArray content = flashcardJson.getJSONArray("content");
        String headline = "";
        Map<String, String> props = new HashMap<>();
        JSONObject metadata = flashcardJson.optJSONObject("metadata");
        // When metadata is missing, contentId keeps its earlier value, so clear() has to come
        // before the container is reused for another card.
        if (metadata != null) {
            this.contentId = metadata.optString("iSiteFileId");
            if (this.contentId != null) {
                // Stat properties carried in the metadata tag every component with this card's
                // content id and a fixed content type.
                props.put("bbc_content_id", URNTopLevelFunctions.statsUrn(this.contentId));
                props.put("bbc_content_type", "article-flashcard");
            }
        }
        // Scans ahead for the headline so it can go into the metadata that every component model
        // receives. A later headline entry overwrites an earlier one, and a malformed entry stops
        // the scan with whatever was found so far.
        int i = 0;
        while (i < content.length()) {
            try {
                JSONObject part = content.getJSONObject(i);
                if ("headline".equals(part.getString("view"))) {
                    headline = part.getJSONObject("data").getString("text");
                }
                i++;
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        // Built before any view model, because createViewModel and attachReferences both take it.
        this.containerMetadata = new ContainerMetadata(containerIndex, type, this.contentId, headline, this.pageType, this.section, props);
        for (int contentIndex = 0; contentIndex < content.length(); contentIndex++) {
            // The entry, its "view", and a video's "data" and "loop" are read outside the try
            // below, so a missing field throws JSONException out of the method and leaves the
            // container only partly filled.
            JSONObject contentObject = content.getJSONObject(contentIndex);
            String resourceId = contentObject.getString("view");
            // Renaming happens before canAdapt, so the registry is asked about the new key: a
            // looping video becomes "gif", and a headline on a bbc-promo card becomes "promo".
            if (resourceId.contentEquals("video")) {
                JSONObject data = contentObject.getJSONObject("data");
                if (data.getBoolean("loop")) {
                    resourceId = "gif";
                }
            } else if (resourceId.contentEquals("headline") && type.contentEquals("bbc-promo")) {
                resourceId = "promo";
            }
            if (this.viewModelFactoryRegistry.canAdapt(resourceId)) {
                ComponentViewModel componentViewModel;
                try {
                    JSONObject componentJson = contentObject.getJSONObject("data");
                    componentViewModel = null;
                    navigationEvent = createNavigationEvent(this.contentId, type, resourceId);
                    // Bullets skip the generic creation and reference step; the switch builds them
                    // from the whole entry rather than its "data" object.
                    if (!resourceId.equals("bullet")) {
                        componentViewModel = this.viewModelFactoryRegistry.createViewModel(resourceId, brand, this.containerMetadata, navigationEvent, componentJson);
                        attachReferences(componentViewModel, brand, this.containerMetadata, navigationEvent, contentObject);
                    }
                    // Picks the storage key; whether by continue or break, control then moves to
                    // the next content entry.
                    switch (resourceId) {
                        // The factory's model must be a ContainerViewModel2, because it is cast
                        // and filled with child models from the same data before being stored.
                        case "back":
                            // Card sides are only kept for solmevan infographics and glossaries
                            if (type.equals("bbc-solmevan-infographic") || type.equals("bbc-solmevan-glossary")) {
                                addChildModels(this.viewModelFactoryRegistry, (ContainerViewModel2) componentViewModel, componentJson, brand);
                                addComponent("back", componentViewModel);
                            }
                            continue;
                        case "bullet":
                            addComponent(resourceId, this.viewModelFactoryRegistry.createViewModel(resourceId, brand, this.containerMetadata, navigationEvent, contentObject));
                            break;
                        case "face":
                            if (type.equals("bbc-solmevan-infographic") || type.equals("bbc-solmevan-glossary")) {
                                addChildModels(this.viewModelFactoryRegistry, (ContainerViewModel2) componentViewModel, componentJson, brand);
                                addComponent("face", componentViewModel);
                            }
                            continue;
                        // These aliases let the typed getters find the models: gallery entries are
                        // read by getImageComponent, iplayer entries by getBBCVideoComponent, and
                        // both social user views by getContributorComponent.
                        case "gallery":
                            addComponent("image", componentViewModel);
                            continue;
                        case "iplayer":
                            addComponent("bbc-video", componentViewModel);
                            continue;
                        case "instagramUser":
                        case "twitterUser":
                            addComponent("contributor", componentViewModel);
                            continue;
                        case "question":
                            addComponent("question", componentViewModel);
                            continue;
                        // On bbc-propaganda cards (matched ignoring case), text goes under
                        // "facttext". On other cards it falls through to default and is stored
                        // under "text", where the first becomes the paragraph and the second the
                        // body text.
                        case "text":
                            if (type.equalsIgnoreCase("bbc-propaganda")) {
                                addComponent("facttext", componentViewModel);
                                break;
                            }
                        default:
                            addComponent(resourceId, componentViewModel);
                            break;
                    }
                } catch (ComponentViewModelFactory.ComponentViewModelFactoryException e2) {
                    BBCLog.e("g", e2.getCause() instanceof JSONException ? "Invalid Data: " + e2.getCause().getMessage() : "Unknown adaption error", e2);
                } catch (JSONException | IllegalStateException e3) {
                    BBCLog.e("g", e3.getMessage(), e3);
                }
            }
        }
        // Every card type except "generic" ends with a social attribution model taken from the
        // brand. It is appended after all content, so it is last in the flat list, and its
        // metadata has no content id or headline.
        if (!type.contentEquals("generic")) {
            addComponent("socialattribution", new SocialAttributionComponentViewModel("socialattribution", brand, new ContainerMetadata(containerIndex, type, null, null, this.pageType, this.section), brand.brandName, brand.socialAttributionResourceId));
        }
    }
}
