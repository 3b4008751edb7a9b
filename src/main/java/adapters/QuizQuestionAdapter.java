/*
 * Builds one QuizQuestionModel from a question entry whose "data" object holds its components. The
 * caller's map must be a FlashcardContainer. Before that map is filled, an OptionsViewModelFactory
 * is registered under "options" in the shared registry. It is bound to a new FlashcardContainer,
 * the quiz id and this question's index, so parsing can use it. The first "options" and "question"
 * components are then read from the caller's map and set on the model, with the question number
 * and total.
 */
package adapters;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.component.OptionsViewModelFactory;
import app.core.FlashcardContainer;
import containers.QuizQuestionModel;
import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.log.BBCLog;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

public final class QuizQuestionAdapter implements ContainerModelAdapter {
    /**
     * Labels put into the model's metadata; when this is null an empty map is used.
     */
    public HashMap<String, String> customStatLabels;
    public String quizId;
    /**
     * Question number from 1, passed to the options factory and stored as questionNumber.
     */
    public int index;
    public int questionCount;

    @Override
    public final ContainerViewModel adapt(ComponentViewModelMap componentViewModelMap, JSONObject containerJSON, String containerType, Brand brand, int containerIndex) {
        final FlashcardContainer flashcardContainer = (FlashcardContainer) componentViewModelMap;
        final ComponentViewModelFactoryRegistry factoryRegistry = flashcardContainer.viewModelFactoryRegistry;
        // Shares the caller's registry and page settings. This container goes to the options
        // factory, which fills it with each option's own content.
        final FlashcardContainer mContainer = new FlashcardContainer(factoryRegistry, flashcardContainer.pageId, flashcardContainer.pageType, flashcardContainer.edition, flashcardContainer.section, flashcardContainer.locale);

        OptionsViewModelFactory optionsViewModelFactory = new OptionsViewModelFactory(mContainer,containerType,containerIndex,quizId,index);
        // Registered before population so this question's "options" entry can be parsed by a
        // factory bound to its index.
        flashcardContainer.viewModelFactoryRegistry.registerViewModelFactory(optionsViewModelFactory,"options");

        final JSONObject containerJson = containerJSON.optJSONObject("data");
        try {
            // A parse failure is logged and the model is still built from whatever components the
            // map holds.
            flashcardContainer.populateViewModelComponentMap(containerJson, brand, containerIndex, containerType);
        } catch (JSONException e) {
            BBCLog.e("f", e.getMessage(), e);
        }
        final ComponentViewModel optionsViewModel = flashcardContainer.getComponent("options",0);
        final ComponentViewModel questionViewModel = flashcardContainer.getComponent("question",0);

        ContainerMetadata metadata = flashcardContainer.getContainerMetadata();

        // A "curie", when present, gives a stable numeric id through its String hash; otherwise a
        // random UUID gives a new id on each call.
        final String mUniqueId = containerJSON.optString("curie", UUID.randomUUID().toString());

        final long uniqueContainerId = mUniqueId.hashCode();

        ContainerMetadata mMetadata;
        if (customStatLabels == null) {
            mMetadata = new ContainerMetadata(metadata.containerIndex, metadata.containerType, metadata.containerId, metadata.containerTitle, metadata.pageType, metadata.pageId, new HashMap<>());
        }else
            mMetadata = new ContainerMetadata(metadata.containerIndex, metadata.containerType, metadata.containerId, metadata.containerTitle, metadata.pageType, metadata.pageId, customStatLabels);

        final QuizQuestionModel quizQuestionModel = new QuizQuestionModel(containerType, brand,containerIndex,uniqueContainerId,mMetadata);
        quizQuestionModel.questionComponent = questionViewModel;
        quizQuestionModel.optionsComponent = optionsViewModel;
        quizQuestionModel.questionNumber = index;
        quizQuestionModel.totalQuestions = questionCount;
        return quizQuestionModel;
    }
}
