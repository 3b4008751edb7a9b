package containers;

import org.json.JSONObject;

import java.util.ArrayList;

import app.model.StatusInfo;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * State of one quiz card in a deck: its start page and questions, the answers given so far
 * (one StatusInfo per answered question, in answer order), the result JSON once the answers have
 * been marked, and which screen the card shows.
 */
public final class QuizContainerModel extends DeckContainerModel {
    public String quizId;
    public int questionCount;
    public QuizStartModel startModel;
    public ArrayList<QuizQuestionModel> questions = new ArrayList<>();
    public ArrayList<StatusInfo> answers = new ArrayList<>();
    /** Indexes of the end-detail rows the user has opened. */
    public ArrayList<Integer> openDetailIndices = new ArrayList<>();
    /** The marked result, as received from the quiz answers request. */
    public JSONObject details;
    public boolean completed;
    public boolean showingDetails;
    public boolean questionInProgress;

    public QuizContainerModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
