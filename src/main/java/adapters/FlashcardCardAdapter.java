/*
 * Builds the same kind of InfographicContainerModel as FlashcardAdapter, from the first "face" and
 * "back" components plus an HTML "text" component, but does all its work through the map cast to
 * FlashcardContainer. The cast comes first, so a map of another type fails before anything is
 * parsed.
 */
package adapters;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.FlashcardContainer;
import containers.InfographicContainerModel;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.HtmlComponentViewModel;

public final class FlashcardCardAdapter implements ContainerModelAdapter {

    public final String text;

    public FlashcardCardAdapter(String text){
        this.text = text;
    }
    @Override
    public final ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject containerJSON, String containerType, Brand brand, int containerIndex) throws JSONException {
        final FlashcardContainer flashcardContainer = (FlashcardContainer) componentViewModelMap;
        flashcardContainer.populateViewModelComponentMap(containerJSON,brand,containerIndex,containerType);
        // Reads the metadata field directly after population instead of calling
        // getContainerMetadata.
        HtmlComponentViewModel htmlComponentViewModel = new HtmlComponentViewModel("text",text,brand,flashcardContainer.containerMetadata,null);
        InfographicContainerModel programmeCardContainerModel = new InfographicContainerModel(containerIndex,containerType,brand,flashcardContainer.getComponent("face",0),flashcardContainer.getComponent("back",0),htmlComponentViewModel,containerIndex,flashcardContainer.containerMetadata);
        return programmeCardContainerModel;
    }
}
