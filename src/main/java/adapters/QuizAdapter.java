/*
 * Builds end-of-quiz models in one of two modes, fixed by the constructor used. In mode 0, set by
 * the label/data constructor, each answered question in the JSON's "questions" object becomes a
 * FormViewModel row, and the rows are gathered in a QuizEndRowViewModel on a QuizEndModel. In mode
 * 1, set by the data/subtype/json constructor, the container JSON is ignored and the stored
 * answers and result JSON are wrapped in a QuizResultModel. Both modes use fresh random ids and
 * "deck"/"flashcarddeck" metadata.
 */
package adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.viewmodel2.FormViewModel;
import app.viewmodel2.QuizEndRowViewModel;
import containers.QuizEndModel;
import containers.QuizResultModel;
import parsing.ComponentMapParser;
import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ImageComponentViewModelFactory;

public final class QuizAdapter implements ContainerModelAdapter {
    /**
     * 0 selects the end-summary mode and 1 the result mode; any non-zero value takes the result
     * branch.
     */
    public final int mode;
    public final String label;
    /**
     * Used as the row view model's children in mode 0 and as the answers in mode 1.
     */
    public final ArrayList data;
    /**
     * Used only in mode 0, with an image factory under "image", to parse option and question
     * content; it is null in mode 1.
     */
    public final ComponentViewModelFactoryRegistry viewModelFactoryRegistry;
    public final JSONObject json;

    public QuizAdapter(final String label, final ArrayList data) {
        this.mode = 0;
        this.label = label;
        this.data = data;
        this.viewModelFactoryRegistry = new ComponentViewModelFactoryRegistry();
        this.viewModelFactoryRegistry.registerViewModelFactory(new ImageComponentViewModelFactory(),"image");
        json = null;
    }

    public QuizAdapter(final ArrayList data , final String subtype , final JSONObject json){
        this.mode = 1;
        this.json = json;
        this.viewModelFactoryRegistry = null;
        this.data = data;
        // The subtype becomes the label, which both modes store as the quiz id.
        label = subtype;
    }
    @Override
    public final ContainerViewModel adapt(
            final ComponentViewModelMap componentViewModelMap,
            final JSONObject containerJSON,
            final String containerType,
            final Brand brand,
            final int containerIndex) throws JSONException {
        switch (mode)
        {
            case 0:
            {
                final String uniqueContainerId = UUID.randomUUID().toString();
                // The numeric container id for the end model is the hash of the same random string
                // placed in the metadata.
                final long uniqueAudioId = uniqueContainerId.hashCode();
                final ContainerMetadata containerMetadata = new ContainerMetadata(containerIndex, containerType, uniqueContainerId, "", "deck", "flashcarddeck");

                final JSONObject questions = containerJSON.optJSONObject("questions");
                final ArrayList<FormViewModel> quizEndList = new ArrayList<>();

                try {
                    // A missing "questions" object, or an empty one whose names() is null, gives
                    // no rows.
                    final JSONArray questionCounts = questions == null ? null : questions.names();
                    final int count = questionCounts == null ? 0 : questionCounts.length();
                    for(int i = 0 ; i < count ; i++ ) {
                        // Questions are looked up by the keys "0", "1" and so on up to the key
                        // count, so the keys "0", "1", "2" give rows counted 1, 2, 3; a gap makes
                        // getJSONObject throw, which ends the loop and keeps the earlier rows.
                        final JSONObject question = questions.getJSONObject(String.valueOf(i));
                        final JSONArray selectedAnswers = question.optJSONArray("selectedAnswers");
                        // Only the first selected answer is matched against the options.
                        final String selectedAnswer = selectedAnswers.optString(0);

                        final JSONObject options = question.optJSONObject("options");
                        final JSONArray optionsArray = options.toJSONArray(options.names());
                        final int optionsCount = optionsArray.length();
                        String selectedAnswerLabel = null;
                        HashMap<String , ComponentViewModel> hashMap = null;

                        // The first option whose "value" equals the selected answer supplies the
                        // row title and its "content" components, and the break skips any later
                        // match.
                        for (int j = 0; j < optionsCount ; j++){
                            final JSONObject mOption = optionsArray.optJSONObject(j);
                            if (mOption.optString("value").equals(selectedAnswer))
                            {
                                selectedAnswerLabel = mOption.optString("label");

                                final JSONArray componentArray = mOption.optJSONArray("content");

                                hashMap = new HashMap<>(1);

                                for (int k = 0 ; k < componentArray.length() ; k++ ){
                                    final HashMap<String, ComponentViewModel> hashMap1 = ComponentMapParser.parse(brand,containerMetadata,componentArray.getJSONObject(k), viewModelFactoryRegistry);
                                    hashMap.putAll(hashMap1);
                                }
                                break;
                            }
                        }
                        // Components parsed from the question itself are merged over the option's,
                        // so the question's component wins on a shared key; with no matching
                        // option they are the only extras.
                        HashMap<String , ComponentViewModel> extras = ComponentMapParser.parse(brand,containerMetadata,question,viewModelFactoryRegistry);
                        if (hashMap != null    ) {
                            hashMap.putAll(extras);
                        }else {
                            hashMap = extras;
                        }

                        // A row counts as correct when score equals maxScore; a missing score
                        // defaults to -1, so it can't equal a missing maxScore, which reads as 0.
                        final boolean selected = question.optInt("maxScore") == question.optInt("score",-1);
                        final String label = question.optString("response");
                        final String url = question.optString("prompt");
                        final FormViewModel formViewModel = new FormViewModel("quizEndRow", brand, containerMetadata);
                        // rows are numbered from 1
                        formViewModel.count = i + 1;
                        formViewModel.title = selectedAnswerLabel;
                        formViewModel.selected = selected;
                        formViewModel.label = label;
                        formViewModel.url = url;
                        formViewModel.extras = hashMap;

                        quizEndList.add(formViewModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final QuizEndRowViewModel quizEndRowViewModel = new QuizEndRowViewModel(brand, containerMetadata,quizEndList);
                quizEndRowViewModel.children = data;
                final QuizEndModel quizEndModel = new QuizEndModel(containerType, brand, containerIndex, uniqueAudioId, containerMetadata);
                quizEndModel.details = quizEndRowViewModel;
                quizEndModel.quizId = label;
                return quizEndModel;
            }
            default:
            {
                final String uniqueId = UUID.randomUUID().toString();
                final String activity_type = "flashcarddeck";
                final ContainerMetadata containerMetadata = new ContainerMetadata(containerIndex, containerType, uniqueId, "", "deck", activity_type);
                final long uniqueContainerId = uniqueId.hashCode();

                final QuizResultModel quizResultModel = new QuizResultModel(containerType, brand, containerIndex, uniqueContainerId, containerMetadata);
                quizResultModel.quizId = label;
                quizResultModel.answers = data;
                quizResultModel.resultJson = json;
                return quizResultModel;
            }
        }
    }
}
