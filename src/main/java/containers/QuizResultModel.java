package containers;

import org.json.JSONObject;

import java.util.ArrayList;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * The score card of a quiz: the answers to send for marking, the marked result once known, and
 * the score taken from it.
 */
public final class QuizResultModel extends DeckContainerModel {
    public String quizId;
    public ArrayList answers;
    public JSONObject resultJson;
    public int score;
    public int maxScore;

    public QuizResultModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
