package containers;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

/**
 * One quiz question: its number (from 1), the question count, the question text and the
 * options to choose from.
 */
public final class QuizQuestionModel extends DeckContainerModel {
    public ComponentViewModel questionComponent;
    public ComponentViewModel optionsComponent;
    public int questionNumber;
    public int totalQuestions;

    public QuizQuestionModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
