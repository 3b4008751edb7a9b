package containers;

import app.viewmodel2.QuizEndRowViewModel;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;

/**
 * The end details of a quiz: one row per question, with the quiz id the start-again button uses.
 */
public final class QuizEndModel extends DeckContainerModel {
    public String quizId;
    public QuizEndRowViewModel details;

    public QuizEndModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
