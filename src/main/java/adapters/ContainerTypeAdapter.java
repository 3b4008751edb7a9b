/*
 * Chooses which container model to build from the type given at construction: 0 gives a start
 * deck, 1 gives a full quiz, and any other value gives an end deck. Start and end decks ignore the
 * JSON and get fresh random ids with fixed "deck"/"flashcarddeck" metadata. For a quiz, the shared
 * map is filled, the first content entry becomes the start page through QuizStartAdapter, and the
 * next questionCount entries each become a question through QuizQuestionAdapter, with the map
 * cleared before each one. All the parts are then set on one QuizContainerModel.
 */
package adapters;

import containers.EndDeckModel;
import containers.QuizStartModel;
import containers.StartDeckModel;
import containers.QuizContainerModel;
import containers.QuizQuestionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ComponentViewModelMap;
import uk.co.quarator.maf.view.ContainerModelAdapter;
import uk.co.quarator.maf.view.ContainerViewModel;

public final class ContainerTypeAdapter implements ContainerModelAdapter {

    /**
     * Selects the branch in adapt and stays fixed for the life of the adapter.
     */
    public final int type;

    public ContainerTypeAdapter(final int type) { this.type = type; }

    @Override
    public final ContainerViewModel adapt(final ComponentViewModelMap componentViewModelMap,
                                    final JSONObject containerJSON,
                                    final String containerType,
                                    final Brand brand,
                                    final int containerIndex) {
        switch (type)
        {
            case 0:
            {
                String uniqueId = UUID.randomUUID().toString();

                ContainerMetadata containerMetadata = new ContainerMetadata(containerIndex, containerType, uniqueId, "", "deck", "flashcarddeck");
                // The numeric id is the hash of a second random UUID, not of the uniqueId string
                // put in the metadata.
                long uniqueContainerId = UUID.randomUUID().toString().hashCode();
                return new StartDeckModel(containerType, brand, containerIndex, uniqueContainerId,containerMetadata);
            }
            case 1:
            {
                final String quizId;
                final int questionCount;
                try {
                    // A parse failure is only printed, and the quiz is still built from whatever
                    // the map holds.
                    componentViewModelMap.populateViewModelComponentMap(containerJSON, brand, containerIndex, containerType);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                quizId = containerJSON.optJSONObject("metadata").optString("quizId");
                questionCount = containerJSON.optJSONObject("metadata").optInt("questionCount");

                ContainerMetadata metadata = componentViewModelMap.getContainerMetadata();
                // Copies the page's custom stat labels so that adding the question count leaves
                // the metadata's own map unchanged; a questionCount of 5 adds max_quiz_question =
                // "5".
                HashMap<String,String> hashMap = new HashMap<>(metadata.customStatLabels);
                hashMap.put("max_quiz_question",String.valueOf(questionCount));

                // content[0] is the start page, content[1..questionCount] are the questions
                JSONArray contentArray = containerJSON.optJSONArray("content");
                JSONObject data = contentArray.optJSONObject(0);

                QuizStartAdapter quizStartAdapter = new QuizStartAdapter();
                quizStartAdapter.quizId = quizId;
                quizStartAdapter.questionCount = questionCount;
                quizStartAdapter.customStatLabels = hashMap;
                QuizStartModel chapterPages = (QuizStartModel) quizStartAdapter.adapt(componentViewModelMap,data,"QuizStart",brand,0);

                ArrayList<QuizQuestionModel> list = new ArrayList<>();
                JSONArray questionsData = containerJSON.optJSONArray("content");
                // Reads indices 1 through questionCount, so a count of 3 turns entries 1, 2 and 3
                // into questions 1 to 3; a missing count reads as 0 and gives no questions.
                for (int i = 1 ; i < questionCount + 1 ; i++){
                    QuizQuestionAdapter adapter = new QuizQuestionAdapter();
                    adapter.index = i;
                    adapter.quizId = quizId;
                    adapter.questionCount = questionCount;
                    adapter.customStatLabels = hashMap;
                    // Clears the shared map so each question reads only its own components, not
                    // those left by the start page or the previous question.
                    componentViewModelMap.clear();
                    list.add((QuizQuestionModel) adapter.adapt(componentViewModelMap , questionsData.optJSONObject(i),"QuizQuestion",brand,0));
                }

                // The "curie" value, when present, is hashed into the numeric id, so the same
                // curie always gives the same id; without it a random UUID is used instead.
                String mUniqueId = containerJSON.optJSONObject("metadata").optString("curie", UUID.randomUUID().toString());
                long uniqueContainerId = mUniqueId.hashCode();
                // Rebuilds the page metadata with the extended label map, so the quiz model
                // carries max_quiz_question.
                ContainerMetadata containerMetadata = new ContainerMetadata(metadata.containerIndex, metadata.containerType, metadata.containerId, metadata.containerTitle, metadata.pageType, metadata.pageId, hashMap);
                QuizContainerModel quizContainerModel = new QuizContainerModel(containerType, brand,containerIndex,uniqueContainerId,containerMetadata);

                quizContainerModel.answers = new ArrayList<>();
                quizContainerModel.startModel = chapterPages;
                quizContainerModel.questions = list;
                quizContainerModel.quizId = quizId;
                quizContainerModel.questionCount = questionCount;
                quizContainerModel.openDetailIndices = new ArrayList<>();

                return quizContainerModel;
            }

        }
        // Any type other than 0 or 1 falls through to here and builds an end deck.
        String uniqueId = UUID.randomUUID().toString();
        ContainerMetadata containerMetadata = new ContainerMetadata(containerIndex, containerType, uniqueId, "", "deck", "flashcarddeck");
        long uniqueContainerId = uniqueId.hashCode();
        return new EndDeckModel(containerType, brand, containerIndex, uniqueContainerId, containerMetadata);
    }
}
