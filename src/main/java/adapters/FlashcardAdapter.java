/*
 * Turns a flashcard container JSON into an InfographicContainerModel that holds the "face" and
 * "back" components and an HTML "text" component made from the constructor's text. The map is
 * filled first and then read through a cast to FlashcardContainer, so a map of any other type
 * fails with ClassCastException after being filled.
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

public final class FlashcardAdapter implements ContainerModelAdapter {

    public final String text;

    public FlashcardAdapter(String text) {
        this.text  = text;
    }
    @Override
    public final ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject containerJSON, String containerType, Brand brand, int containerIndex) throws JSONException {
        componentViewModelMap.populateViewModelComponentMap(containerJSON, brand, containerIndex, containerType);
        FlashcardContainer flashcardContainer = (FlashcardContainer)componentViewModelMap;
        HtmlComponentViewModel htmlComponentViewModel = new HtmlComponentViewModel("text",text,brand,componentViewModelMap.getContainerMetadata(),null);
        // Only the first "face" and the first "back" component (index 0) are used, and the
        // container index is passed twice.
        InfographicContainerModel programmeCardContainerModel = new InfographicContainerModel(containerIndex, containerType, brand, flashcardContainer.getComponent("face", 0), flashcardContainer.getComponent("back", 0), htmlComponentViewModel,containerIndex,componentViewModelMap.getContainerMetadata());
        return programmeCardContainerModel;
    }
}
