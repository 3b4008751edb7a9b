/*
 * Turns a JSON page body into a PageViewModel2 of container view models and passes it to a
 * callback. adapt decodes the bytes and answers with an empty PageModel when the body has an
 * "error" key. Otherwise it walks the "items" array, letting the optional ContainerInjector add a
 * header, containers between items and a footer. Each item whose id the registry can adapt goes
 * through its ContainerModelAdapter. One running position counter supplies the index for every
 * container in order, so injected and adapted containers share a single sequence, and any
 * JSONException reports failure instead of success.
 */
package app.adapter;

import androidx.lifecycle.LiveData;

import app.core.FlashcardContainer;
import app.pagemodel.PageViewModel2;
import pages.model.PageModel;
import tags.TagHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.ContainerInjector;
import uk.co.quarator.maf.ContainerViewModelAdapterRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.BrandAdapter;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.PageViewModelAdapter;

public final class JsonPageAdapter implements PageViewModelAdapter {
    public final BrandAdapter brandAdapter;
    public final LiveData viewModelStore;
    public final ContainerInjector containerInjector;
    public final ContainerViewModelAdapterRegistry containerAdapterRegistry;
    public final ComponentViewModelFactoryRegistry componentFactoryRegistry;
    public final String defaultTitle;
    public final boolean isTopLevel;
    public final String pageId;
    public final String pageSourceKey;
    public final String pageTypeKey;
    public final String sectionId;
    public final String sectionName;

    public JsonPageAdapter(BrandAdapter brandAdapter, ContainerInjector containerInjector, String sectionId, String sectionName, ComponentViewModelFactoryRegistry componentViewModelFactoryRegistry, String title, String pageId, boolean isTopLevel, LiveData viewModelStore, String pageTypeKey, String pageSourceKey) {
        // The registry is created here rather than passed in, so each adapter instance looks up
        // container adapters in its own registry.
        this.containerAdapterRegistry = new ContainerViewModelAdapterRegistry();
        this.brandAdapter = brandAdapter;
        this.containerInjector = containerInjector;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
        this.componentFactoryRegistry = componentViewModelFactoryRegistry;
        this.pageId = pageId;
        this.defaultTitle = title;
        this.isTopLevel = isTopLevel;
        this.viewModelStore = viewModelStore;
        this.pageTypeKey = pageTypeKey;
        this.pageSourceKey = pageSourceKey;
    }

    @Override
    public final void adapt(byte[] bodyBytes, PageViewModelAdapter.Callback callback) {
        ContainerViewModelAdapterRegistry registry = this.containerAdapterRegistry;
        PageViewModel2 pageModel = new PageViewModel2();
        pageModel.pageRequest = TagHelper.INSTANCE;
        pageModel.items = new ArrayList<>();
        pageModel.sections = new ArrayList<>();
        pageModel.pageId = this.pageId;
        pageModel.isLoading = this.isTopLevel;
        pageModel.lifecycleObserver = this.viewModelStore;
        pageModel.url = this.pageTypeKey;
        pageModel.shareUrl = this.pageSourceKey;
        try {
            // new String(bytes) decodes with the platform default charset; malformed JSON throws
            // JSONException and ends in callback.failure().
            JSONObject pageObject = new JSONObject(new String(bodyBytes));
            BBCLog.i(JsonPageAdapter.class.getSimpleName(), pageObject.toString());
            // A body with an "error" key counts as success with a fresh, empty PageModel, and the
            // prepared pageModel is dropped.
            if (pageObject.has("error")) {
                callback.success(new PageModel());
                return;
            }
            // optString gives an empty string when "title" is absent, while getJSONArray below
            // throws if "items" is missing, which reports failure.
            pageModel.title = pageObject.optString("title");
            pageModel.subtitle = this.defaultTitle;
            JSONArray items = pageObject.getJSONArray("items");
            ContainerInjector containerInjector = this.containerInjector;
            int position = 0;
            // A non-null header takes index 0, so the first item container starts at 1; with no
            // injector or no header, numbering starts at 0.
            if (containerInjector != null) {
                ContainerViewModel headerViewModel = containerInjector.getHeader(0);
                if (headerViewModel != null) {
                    pageModel.addContainerModel(headerViewModel);
                    position = 1;
                }
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject jsonObject;
                if (containerInjector != null) {
                    // The injector is asked before every item, adaptable or not, and any container
                    // it returns takes the current position.
                    ContainerViewModel injectedViewModel = containerInjector.getViewContainerAt(i, position);
                    if (injectedViewModel != null) {
                        pageModel.addContainerModel(injectedViewModel);
                        position++;
                    }
                }
                jsonObject = items.getJSONObject(i);
                String id = jsonObject.getString("id");
                // The brand is looked up for every item, even ones the registry cannot adapt,
                // which are then skipped without using a position.
                Brand brand = this.brandAdapter.brandForId(id);
                if (registry.canAdapt(id)) {
                    FlashcardContainer components = new FlashcardContainer(this.componentFactoryRegistry, this.sectionName, "deck", this.sectionId, "flashcarddeck", this.pageId);
                    try {
                        ContainerModelAdapter adapter = registry.containerModelAdapter(id);
                        ContainerViewModel model = adapter.adapt(components, jsonObject, id, brand, position);
                        pageModel.addContainerModel(model);
                    } catch (ContainerModelAdapter.ContainerModelException exception) {
                        BBCLog.e("a", exception.getMessage(), exception);
                    }
                    // items and sections grow together once per adaptable item, holding its
                    // metadata uasUrn and iSiteFileId, or empty strings when metadata or the key
                    // is missing, so both lists stay the same length.
                    pageModel.items.add(jsonObject.optJSONObject("metadata") != null ? jsonObject.optJSONObject("metadata").optString("uasUrn", "") : "");
                    pageModel.sections.add(jsonObject.optJSONObject("metadata") != null ? jsonObject.optJSONObject("metadata").optString("iSiteFileId", "") : "");
                    position++;
                }
            }
            // Example: a header, two adaptable items and an injected container before item 1 give
            // header 0, item 0 at 1, injected 2 and item 1 at 3, so the footer is requested for
            // index 4.
            if (containerInjector != null) {
                ContainerViewModel footerViewModel = containerInjector.getFooter(position);
                if (footerViewModel != null) {
                    // The footer must report the index it was requested for; a mismatch throws
                    // AssertionError, which the JSONException handler does not catch.
                    if (footerViewModel.getContainerIndex() != position) {
                        throw new AssertionError("ContainerIndex of the containerModel should equal the value in ContainerInjector");
                    }
                    pageModel.addContainerModel(footerViewModel);
                }
            }
            callback.success(pageModel);
        } catch (JSONException exception2) {
            callback.failure();
        }
    }
}
