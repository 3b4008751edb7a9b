/*
 * Turns a list component's JSON into a ListContainerViewModel. The title comes from data.text, and
 * each "bullet" entry under content becomes a nested model built by this same method. Each entry
 * under references is built through the injected registry and stored in the model's extras.
 * createViewModel drives the flow, calling createBulletModels before addReferences, so nested
 * bullets get their own references too.
 */
package app.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ComponentViewModelFactory;

import app.viewmodel2.ListContainerViewModel;

/**
 * This class appends references to the ViewModel created by the root view model using
 * a separate registry.
 */
final public class ReferencingViewModelFactory implements ComponentViewModelFactory {

    /**
     * Used only by addReferences, where it decides which referenced views can be built and then
     * builds them.
     */
    public final ComponentViewModelFactoryRegistry componentViewModelFactoryRegistry;

    public ReferencingViewModelFactory(ComponentViewModelFactoryRegistry componentViewModelFactoryRegistry) {
        this.componentViewModelFactoryRegistry = componentViewModelFactoryRegistry;
    }

    @Override
    public ListContainerViewModel createViewModel(String id, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event event, JSONObject jsonObject)
                                                                            throws ComponentViewModelFactoryException {
        // A missing data object or data.text stops the whole build, and the JSONException is
        // wrapped in ComponentViewModelFactoryException.
        try {
            JSONObject dataNode = jsonObject.getJSONObject("data");
            String title = dataNode.getString("text");
            // May be null when there is no content array or an entry fails; the model is still
            // created with that null list.
            ArrayList<ListContainerViewModel> bullets = createBulletModels(jsonObject, containerMetadata);
            ListContainerViewModel m = new ListContainerViewModel(id, title, brand, containerMetadata, bullets);
            addReferences(m, brand, containerMetadata, event, jsonObject);
            return m;
        } catch (JSONException e2) {
            throw new ComponentViewModelFactoryException(e2);
        }
    }

    public ArrayList<ListContainerViewModel> createBulletModels(JSONObject parent, ContainerMetadata containerMetadata) {
        try {
            // optJSONArray gives null for a missing or non-array content, and that is returned as
            // null rather than as an empty list.
            JSONArray contentArr = parent.optJSONArray("content");
            if (contentArr == null) {
                return null;
            }
            ArrayList<ListContainerViewModel> bullets = new ArrayList<>();
            for (int i = 0; i < contentArr.length(); i++) {
                JSONObject contentObj = contentArr.getJSONObject(i);
                String viewName = contentObj.getString("view");

                // Only "bullet" entries are kept and any other view name is skipped. For content
                // [{view:bullet,data:{text:A}},{view:image}] the list holds one model titled A.
                switch (viewName) {
                    case "bullet":
                        // This call recurses: the bullet gets the id "bullet" and a null brand and
                        // event, and its own content and references are handled the same way.
                        ListContainerViewModel vmBullet = createViewModel(viewName, null, containerMetadata, null, contentObj);
                        bullets.add(vmBullet);
                        break;
                }

            }
            return bullets;
        } catch (JSONException e) {
            // Any failing entry, including one with no view key, discards the whole list: the
            // error is printed and null is returned.
            e.printStackTrace();
        } catch (ComponentViewModelFactoryException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addReferences(ListContainerViewModel vmRoot, Brand brand, ContainerMetadata containerMetadata, MAFEventBus.Event event, JSONObject jsonObject) {
        JSONObject references = jsonObject.optJSONObject("references");
        if (references != null) {
            HashMap<String, ComponentViewModel> refViewModels = new HashMap<>();
            // Each key is handled on its own, so a failure is logged and the loop moves on to the
            // next key.
            Iterator<String> keys = references.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    JSONObject componentNode = references.getJSONObject(key);
                    String viewName = componentNode.getString("view");
                    // View names the registry cannot adapt are skipped without logging.
                    if (componentViewModelFactoryRegistry.canAdapt(viewName)) {
                        JSONObject dataNode = componentNode.getJSONObject("data");
                        // Only the component's data node reaches the registry, not the node that
                        // holds view and data. A null result is dropped, so extras only holds
                        // built models keyed by reference name.
                        ComponentViewModel vm = componentViewModelFactoryRegistry.createViewModel(viewName, brand, containerMetadata, event, dataNode);
                        if (vm != null) {
                            refViewModels.put(key, vm);
                        }
                    }
                } catch (ComponentViewModelFactoryException | JSONException e) {
                    BBCLog.e(ReferencingViewModelFactory.class.getSimpleName(), e.getMessage(), e);
                }
            }
            // References are replaced even when the map is empty; with no references they are
            // left as they were.
            vmRoot.extras = refViewModels;
        }
    }

}
