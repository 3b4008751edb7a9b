/*
 * Turns one feed item's JSON into view models for a daily-drop style container.
 * populateViewModelComponentMap reads the item's curie and headline and builds one
 * ContainerMetadata that every content model shares. processJsonArray then walks the "content"
 * array, recursing into nested groups. For each leaf component it works out a view type from the
 * JSON and the parent group type, maps it to a category, picks an optional click event and has the
 * factory registry build the model. Every model is stored twice: in a per-category map for the
 * typed getters and in one insertion-ordered list for positional access. Populating does not clear
 * earlier models, so call clear before reusing an instance for another item.
 */
package uk.co.quarator.maf.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.BrandAdapter;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.navigation.NavigationRecord;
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

public class DailyDropComponentViewModelMap implements ComponentViewModelMap {

    /**
     * Page id carried by the navigation record that a tap on a promo image sends.
     */
    public static final String LONG_ARTICLE_PAGE_ID = "longarticle";
    private static final String TAG = DailyDropComponentViewModelMap.class.getSimpleName();
    /**
     * View type that a looping "video" component is renamed to, so it is built and stored as a
     * gif.
     */
    private static final String GIF_TYPE_LABEL = "gif";
    /**
     * Prepended to the curie to form the long-article address for promo image taps, e.g. prefix
     * "p/" and curie "c1" give "p/c1".
     */
    private final String promoPrefixUrl;
    private final String sharePrefixUrl;
    private final String shareText;
    private final ComponentViewModelFactoryRegistry componentViewModelFactoryMap;
    /**
     * Models grouped by category, which is the adapted view type, "keyline" or
     * "socialattribution", in insertion order within each category; the typed getters read index 0
     * or 1 of these lists.
     */
    private final Map<String, List<ComponentViewModel>> componentModelMap;
    /**
     * Holds the same models as componentModelMap, but in the single order they were stored, which
     * is the order componentAt exposes.
     */
    private final List<ComponentViewModel> componentModelList;
    /**
     * Curie of the item last populated; null before populateViewModelComponentMap runs and again
     * after clear.
     */
    private String curie;
    /**
     * Built once per populate and passed to every model except the trailing container-level social
     * attribution, which gets its own metadata.
     */
    private ContainerMetadata containerMetadata;
    private final String pageType;
    private final String pageId;


    /**
     * pageId and pageType are only stored so they can be copied into each ContainerMetadata; both
     * collections start empty.
     */
    public DailyDropComponentViewModelMap(ComponentViewModelFactoryRegistry componentViewModelFactoryMap,
                                          String promoPrefixUrl, String sharePrefixUrl,
                                          String shareText, String pageId, String pageType) {
        this.componentViewModelFactoryMap = componentViewModelFactoryMap;
        this.promoPrefixUrl = promoPrefixUrl;
        this.sharePrefixUrl = sharePrefixUrl;
        this.shareText = shareText;
        this.pageId = pageId;
        this.pageType = pageType;
        componentModelMap = new HashMap<>();
        componentModelList = new ArrayList<>();
    }

    /**
     * Chooses the tap action from the raw, unadapted view type. "images" or "gallery" outside
     * "bbc-propaganda" and "bbc-promo" groups opens the lightbox. "images" inside "bbc-promo"
     * opens the long article at promoPrefixUrl + curie. Every other case returns null, including
     * "gallery" inside a promo.
     */
    private MAFEventBus.Event createOnClickEvent(String curie, String parentType, String viewType) {
        if ((viewType.contentEquals("images") || viewType.contentEquals("gallery"))
                && !parentType.contentEquals("bbc-propaganda")
                && !parentType.contentEquals("bbc-promo")) {
            return ShowModalPageEvent.event(new NavigationRecord("lightbox", "LIGHTBOX_SERVICE_ID", "gallery"));
        } else if (parentType.contentEquals("bbc-promo") && viewType.contentEquals("images")) {
            String fullUrl = promoPrefixUrl + curie;
            return ShowModalPageEvent.event(new NavigationRecord(LONG_ARTICLE_PAGE_ID, fullUrl, "VerticalScrollingListPage"));
        }
        return null;
    }

    /**
     * Maps a raw view type to the category it is built and stored under. "gallery" becomes
     * "images", "iplayer" becomes "bbc-video", and both social user types become "contributor".
     * "text" becomes "facttext" only inside a "bbc-propaganda" group, with the group type matched
     * ignoring case. Anything else passes through unchanged. viewType must not be null, because a
     * switch on a null String throws.
     */
    private String getAdaptedViewType(String parentType, String viewType) {
        switch (viewType) {
            case "text":
                if (parentType.equalsIgnoreCase("bbc-propaganda")) {
                    viewType = "facttext";
                }
                break;
            case "instagramUser":
            case "twitterUser":
                viewType = "contributor";
                break;
            case "gallery":
                viewType = "images";
                break;
            case "iplayer":
                viewType = "bbc-video";
                break;
        }
        return viewType;
    }

    /**
     * Scans the top-level content array only, not nested groups, and returns the text of the last
     * "headline" element, or an empty string if there is none. A malformed element stops the scan
     * but keeps any headline already found, so no JSONException escapes.
     */
    private String getHeadlineFromFeed(JSONArray rawData) {
        String headline = "";
        try {
            for (int i = 0; i < rawData.length(); i++) {
                JSONObject element = rawData.getJSONObject(i);
                if (element.has("view")) {
                    if ("headline".equals(element.getString("view"))) {
                        headline = element.getJSONObject("data").getString("text");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headline;
    }

    /**
     * Walks one array in order: an element with both "type" and "components" is a nested group,
     * and anything else is a leaf component. A leaf missing "view", or a "video" leaf without
     * "loop", throws JSONException out of the whole walk. A leaf missing "data" is only logged and
     * skipped.
     */
    private void processJsonArray(Brand brand, String parentType, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject element = jsonArray.getJSONObject(i);
            String curie = this.curie;
            if (element.has("type") && element.has("components")) {//Nested components
                String type = element.getString("type");
                // The group's children are branded with the group's own brand, looked up from its
                // type, not with the brand passed in.
                Brand subBrand = new BrandAdapter().brandForId(type);
                // A group is framed by a keyline built with 3 before its children and one built
                // with 1 after them, both in the group's brand colour. Tweets and instagram posts
                // also get a social attribution between the children and the closing keyline.
                storeViewComponentModel("keyline",
                        new KeylineComponentViewModel("keyline", containerMetadata, 3, subBrand.brandColour));
                // The group type becomes parentType for the children, which drives the facttext,
                // promo and click-event rules.
                processJsonArray(subBrand, element.getString("type"), element.getJSONArray("components"));
                if (type.contentEquals("tweet") || type.contentEquals("instagram")) {
                    storeViewComponentModel("socialattribution",
                            new SocialAttributionComponentViewModel("socialattribution", containerMetadata, subBrand.brandName, subBrand.socialAttributionResourceId));
                }
                storeViewComponentModel("keyline",
                        new KeylineComponentViewModel("keyline", containerMetadata, 1, subBrand.brandColour));
            } else {
                // Throws for a missing "view"; turns looping videos into "gif" and promo headlines
                // into "promo" before the category mapping.
                String viewType = viewTypeForComponent(element, parentType, brand);
                String adaptedViewType = getAdaptedViewType(parentType, viewType);
                // This gets the unadapted type on purpose, so a "gallery" is still recognised here
                // before it is remapped to "images".
                MAFEventBus.Event onClickEvent = createOnClickEvent(curie, parentType, viewType);

                try {
                    // A missing "data" key throws here and is caught below, so the element is
                    // skipped with a "No Data" log. The value is cast to JSONObject when it is
                    // passed to the factory.
                    Object data = element.get("data");

                    // The registry is asked about the raw type, while the model is built and
                    // stored under the adapted one. For example, a "gallery" is checked as
                    // "gallery" and stored under "images", where getImageComponent finds it.
                    if (componentViewModelFactoryMap.canAdapt(viewType)) {
                        try {
                            storeViewComponentModel(adaptedViewType,
                                    componentViewModelFactoryMap.createViewModel(adaptedViewType, brand, containerMetadata, onClickEvent, (JSONObject) data));
                        } catch (ComponentViewModelFactory.ComponentViewModelFactoryException e) {
                            // Factory failures are logged, not rethrown, so one bad component does
                            // not stop the rest of the array.
                            String reason = "Unknown adaption error";
                            if (e.getCause() instanceof JSONException) {
                                reason = "Invalid Data: " + e.getCause().getMessage();
                            }

                            BBCLog.i(TAG, reason);
                        }

                    } else {
                        BBCLog.i(TAG, "Unhandled Data format: " + viewType);
                    }

                } catch (JSONException e) {
                    BBCLog.i(TAG, "No Data: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Adds the model to its category list, creating that list on first use, and to the ordered
     * list. Duplicates are kept, so each call adds exactly one entry to each collection.
     */
    private void storeViewComponentModel(String category, ComponentViewModel viewModel) {
        if (componentModelMap.get(category) == null) {
            componentModelMap.put(category, new ArrayList<ComponentViewModel>());
        }

        componentModelMap.get(category).add(viewModel);
        componentModelList.add(viewModel);
    }

    /**
     * Returns null for an unknown category. An index past the end of a known category throws
     * IndexOutOfBoundsException. The cast is unchecked, so a caller expecting the wrong model type
     * fails with ClassCastException where it uses the result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <COMPONENT_VIEW_MODEL extends ComponentViewModel> COMPONENT_VIEW_MODEL getComponent(String category, int index) {
        if (componentModelMap.containsKey(category)) {
            return (COMPONENT_VIEW_MODEL) componentModelMap.get(category).get(index);
        } else {
            return null;
        }
    }

    /**
     * Returns zero for a category never stored, so callers can check the count before asking
     * getComponent for an index.
     */
    @Override
    public int getComponentCount(String category) {
        if (componentModelMap.containsKey(category)) {
            return componentModelMap.get(category).size();
        } else {
            return 0;
        }
    }

    /**
     * Reads "view" and refines it: a "video" whose data has loop true becomes "gif", and a
     * "headline" directly inside a "bbc-promo" group becomes "promo". A "video" missing "data" or
     * "loop" throws JSONException.
     */
    private String viewTypeForComponent(JSONObject component, String parentType, Brand brand) throws JSONException {
        String viewType = component.getString("view");
        if (viewType.contentEquals("video")) {
            JSONObject data = component.getJSONObject("data");
            if (data.getBoolean("loop")) {
                viewType = GIF_TYPE_LABEL;
            }
        } else if (viewType.contentEquals("headline") && parentType.contentEquals("bbc-promo")) {
            viewType = "promo";
        }

        return viewType;
    }

    @Override
    public ComponentViewModel componentAt(int index) {
        return componentModelList.get(index);
    }

    @Override
    public int componentCount() {
        return componentModelList.size();
    }

    /**
     * Like the other single-model getters here, returns the first model of one category, or null
     * if nothing was stored under it.
     */
    @Override
    public BrandedAttributionComponentViewModel getBrandedAttributionComponent() {
        return getComponent("brand", 0);
    }

    @Override
    public ContributorComponentViewModel getContributorComponent() {
        return getComponent("contributor", 0);
    }

    @Override
    public TimestampComponentViewModel getTimestampComponent() {
        return getComponent("timestamp", 0);
    }

    @Override
    public HtmlComponentViewModel getParagraphComponent() {
        return getComponent("text", 0);
    }

    @Override
    public ImageComponentViewModel getImageComponent() {
        return getComponent("images", 0);
    }

    /**
     * Headlines inside "bbc-promo" groups are stored as "promo", so this returns null for such
     * items.
     */
    @Override
    public StringComponentViewModel getHeadlineComponent() {
        return getComponent("headline", 0);
    }

    /**
     * The first "text" model is the paragraph, so the body text is the second one. With one or no
     * text models this returns null instead of throwing.
     */
    @Override
    public HtmlComponentViewModel getBodyTextComponent() {
        HtmlComponentViewModel componentViewModel = null;
        if (getComponentCount("text") > 1) {
            componentViewModel = getComponent("text", 1);
        }
        return componentViewModel;
    }

    @Override
    public MediaComponentViewModel getBBCVideoComponent() {
        return getComponent("bbc-video", 0);
    }

    @Override
    public MP4ComponentViewModel getMp4VideoComponent() {
        return getComponent("video", 0);
    }

    @Override
    public ComponentViewModel getBBCAudioComponent() {
        return getComponent("bbc-audio", 0);
    }

    /**
     * Present only when a headline sits directly inside a "bbc-promo" group, because
     * viewTypeForComponent renames it.
     */
    @Override
    public StringComponentViewModel getPromoComponent() {
        return getComponent("promo", 0);
    }

    @Override
    public HtmlComponentViewModel getFactTextComponent() {
        return getComponent("facttext", 0);
    }

    @Override
    public GifComponentViewModel getGifComponent() {
        return getComponent("gif", 0);
    }

    @Override
    public QuoteComponentViewModel getQuoteComponent() {
        return getComponent("quote", 0);
    }

    /**
     * @return SocialAttribution model
     */
    @Override
    public ComponentViewModel getSocialAttributionComponent() {
        return getComponent("socialattribution", 0);
    }

    @Override
    public KeylineComponentViewModel getKeylineComponent() {
        return getComponent("keyline", 0);
    }

    /**
     * Derived from the curie's hash, so equal curies give equal ids. Only valid after
     * populateViewModelComponentMap, since curie is null before it and after clear.
     */
    @Override
    public long getUniqueContainerId() {
        return curie.hashCode();
    }

    /**
     * Empties both collections and the curie; containerMetadata keeps the last item's value until
     * the next populate replaces it.
     */
    @Override
    public void clear() {
        componentModelMap.clear();
        componentModelList.clear();
        curie = null;
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    @Override
    public void populateViewModelComponentMap(JSONObject feedJson, Brand brand, int position, String containerType) throws JSONException {
        JSONArray jsonArray = feedJson.getJSONArray("content");
        curie = feedJson.getJSONObject("metadata").getString("curie");

        String itemHeadlineText = getHeadlineFromFeed(jsonArray);
        containerMetadata = new ContainerMetadata(position, containerType, curie, itemHeadlineText, pageType, pageId);
        processJsonArray(brand, containerType, jsonArray);

        if (componentModelMap.containsKey("headline")) {
            StringComponentViewModel headlineComponent = (StringComponentViewModel) componentModelMap.get("headline").get(0);
            String payloadMessage = String.format("%s %s%s", headlineComponent.getText(), sharePrefixUrl, curie);
        } else {
            String payloadMessage = String.format("%s: %s%s", shareText, sharePrefixUrl, curie);
        }

        // For every container type except "generic" and "bbc-long-article-main", a social
        // attribution in the container's brand and a keyline built with 3 are appended after all
        // content, so they come last in componentAt order. The attribution's metadata has no curie
        // or headline.
        if (!containerType.contentEquals("generic")
                && !containerType.contentEquals("bbc-long-article-main")) {
            storeViewComponentModel("socialattribution",
                    new SocialAttributionComponentViewModel("socialattribution", new ContainerMetadata(position, containerType, null, null, pageType, pageId), brand.brandName, brand.socialAttributionResourceId));
            storeViewComponentModel("keyline",
                    new KeylineComponentViewModel("keyline", containerMetadata, 3, brand.brandColour));
        }
    }
}
