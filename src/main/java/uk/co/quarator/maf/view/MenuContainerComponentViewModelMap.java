/*
 * Turns a menu container's JSON into view models and stores each one both under its view type and
 * in one ordered list. populateViewModelComponentMap reads the curie and builds a
 * ContainerMetadata shared by every model. processJsonArray then walks the "content" array,
 * flattening nested groups. Each leaf's "view" is used unchanged as its category, and its "data"
 * object supplies both the model and an optional click event. Only getComponent,
 * getComponentCount, componentAt and componentCount expose what was stored; each named
 * single-model getter returns null whatever was stored.
 */
package uk.co.quarator.maf.view;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.OpenUrlEvent;
import uk.co.quarator.maf.events.OpenUrlInternallyEvent;
import uk.co.quarator.maf.events.SendEmailEvent;
import uk.co.quarator.maf.log.BBCLog;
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
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.TimestampComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

public class MenuContainerComponentViewModelMap implements ComponentViewModelMap {

    private static final String TAG = MenuContainerComponentViewModelMap.class.getSimpleName();
    private final Map<String, List<ComponentViewModel>> componentModelMap;
    private final List<ComponentViewModel> componentModelList;
    private final ComponentViewModelFactoryRegistry componentViewModelFactoryMap;
    /**
     * Null before populate and after clear.
     */
    private String curie;
    private ContainerMetadata containerMetadata;

    public MenuContainerComponentViewModelMap(ComponentViewModelFactoryRegistry componentViewModelFactoryMap) {
        this.componentViewModelFactoryMap = componentViewModelFactoryMap;
        componentModelMap = new HashMap<>();
        componentModelList = new ArrayList<>();
    }

    /**
     * Builds the tap action from the component's data, matching "event" ignoring case, so
     * "OPENURL" also matches. "openUrl" and "openUrlInternal" parse "url", and the latter also
     * takes an optional "action_name" tag. "SendEmailEvent" needs "email", "subject" and "body".
     * Any other name becomes a generic event. A missing key or an unparsable URL returns null, and
     * so does data without "event".
     */
    private MAFEventBus.Event createOnClickEvent(JSONObject jsonObject) {
        String eventType;
        try {
            eventType = jsonObject.getString("event");

            if (eventType.equalsIgnoreCase("openUrl")) {
                URL url = new URL(jsonObject.getString("url"));
                return OpenUrlEvent.event(url);
            }

            if (eventType.equalsIgnoreCase("openUrlInternal")) {
                URL url = new URL(jsonObject.getString("url"));
                String tag = jsonObject.has("action_name") ? jsonObject.getString("action_name") : null;
                return OpenUrlInternallyEvent.event(url, tag);
            }

            if (eventType.equalsIgnoreCase("SendEmailEvent")) {
                final String subjectOfText = jsonObject.getString("subject");
                final String bodyOfText = jsonObject.getString("body");
                final String emailRecipient = jsonObject.getString("email");
                return SendEmailEvent.event(emailRecipient, subjectOfText, bodyOfText, null);
            }

            // Reached only for unrecognised event names: e.g.
            // {"event":"share","eventpayload":{...}} gives an event named "share" whose data map
            // holds the payload object under "payload".
            JSONObject payload = jsonObject.getJSONObject("eventpayload");
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("payload", payload);
            return new MAFEventBus.Event(eventType, eventData);
        } catch (JSONException | MalformedURLException e) {
            return null;
        }
    }

    /**
     * Adds one entry to the category list, creating it on first use, and one to the ordered list;
     * duplicate models are kept.
     */
    private void storeViewComponentModel(String category, ComponentViewModel viewModel) {
        if (componentModelMap.get(category) == null) {
            componentModelMap.put(category, new ArrayList<ComponentViewModel>());
        }

        componentModelMap.get(category).add(viewModel);
        componentModelList.add(viewModel);
    }

    /**
     * Empties both collections and the curie; containerMetadata stays until the next populate
     * replaces it.
     */
    @Override
    public void clear() {
        componentModelMap.clear();
        componentModelList.clear();
        curie = null;
    }

    @Override
    public ComponentViewModel componentAt(int index) {
        return componentModelList.get(index);
    }

    @Override
    public ComponentViewModel getBBCAudioComponent() {
        return null;
    }

    @Override
    public MediaComponentViewModel getBBCVideoComponent() {
        return null;
    }

    @Override
    public int getComponentCount(String category) {
        if (componentModelMap.containsKey(category)) {
            return componentModelMap.get(category).size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null when the category was never stored. An index out of range throws
     * IndexOutOfBoundsException, and a wrong expected type fails with ClassCastException at the
     * caller.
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

    @Override
    public BrandedAttributionComponentViewModel getBrandedAttributionComponent() {
        return null;
    }

    @Override
    public HtmlComponentViewModel getBodyTextComponent() {
        return null;
    }

    @Override
    public GifComponentViewModel getGifComponent() {
        return null;
    }

    @Override
    public HtmlComponentViewModel getParagraphComponent() {
        return null;
    }

    @Override
    public ImageComponentViewModel getImageComponent() {
        return null;
    }

    @Override
    public StringComponentViewModel getHeadlineComponent() {
        return null;
    }

    @Override
    public ContributorComponentViewModel getContributorComponent() {
        return null;
    }

    @Override
    public MP4ComponentViewModel getMp4VideoComponent() {
        return null;
    }

    @Override
    public HtmlComponentViewModel getFactTextComponent() {
        return null;
    }

    @Override
    public StringComponentViewModel getPromoComponent() {
        return null;
    }

    @Override
    public QuoteComponentViewModel getQuoteComponent() {
        return null;
    }

    @Override
    public ComponentViewModel getSocialAttributionComponent() {
        return null;
    }

    @Override
    public TimestampComponentViewModel getTimestampComponent() {
        return null;
    }

    @Override
    public KeylineComponentViewModel getKeylineComponent() {
        return null;
    }

    /**
     * Hash of the curie; throws NullPointerException before populate or after clear, because curie
     * is then null.
     */
    @Override
    public long getUniqueContainerId() {
        return curie.hashCode();
    }

    @Override
    public int componentCount() {
        return componentModelList.size();
    }

    @Override
    public ContainerMetadata getContainerMetadata() {
        return containerMetadata;
    }

    /**
     * The ContainerMetadata gets the curie plus fixed strings for headline, page type and page id.
     * Models from earlier calls are kept unless clear runs first. A missing "content", "metadata"
     * or "curie" throws before anything is stored.
     */
    @Override
    public void populateViewModelComponentMap(JSONObject feedJson, Brand brand, int position, String containerType) throws JSONException {
        JSONArray jsonArray = feedJson.getJSONArray("content");
        curie = feedJson.getJSONObject("metadata").getString("curie");
        containerMetadata = new ContainerMetadata(position, containerType, curie, "", "", "notUsed");
        processJsonArray(brand, containerType, jsonArray);
    }

    /**
     * Recurses into any element that has both "type" and "components". Unlike the daily-drop map,
     * the children keep the outer brand and no keylines or attributions are added.
     */
    public void processJsonArray(Brand brand, String parentType, JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject element = jsonArray.getJSONObject(i);
            if (element.has("type") && element.has("components")) {//Nested components
                processJsonArray(brand, element.getString("type"), element.getJSONArray("components"));
            } else {
                // A leaf without "view" throws JSONException out of the whole walk.
                String viewType = element.getString("view");

                if (componentViewModelFactoryMap.canAdapt(viewType)) {
                    try {
                        // A leaf without a "data" object throws JSONException here; that exception
                        // is not caught below, so it ends the walk. A failure inside
                        // createOnClickEvent only gives a null event.
                        storeViewComponentModel(viewType,
                                componentViewModelFactoryMap.createViewModel(viewType, brand, containerMetadata, createOnClickEvent(element.getJSONObject("data")), element.getJSONObject("data")));
                    } catch (ComponentViewModelFactory.ComponentViewModelFactoryException e) {
                        // Factory failures are logged and skipped, so the remaining components
                        // still load.
                        String reason = "Unknown adaption error";
                        if (e.getCause() instanceof JSONException) {
                            reason = "Invalid Data: " + e.getCause().getMessage();
                        }

                        BBCLog.i(TAG, reason);
                    }

                } else {
                    BBCLog.i(TAG, "Unhandled Data format: " + viewType);
                }
            }
        }
    }
}
