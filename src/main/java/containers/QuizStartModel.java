/*
 * Holds a quiz's start page as public fields that a caller fills after construction. The
 * constructor only passes the container's type, brand, index, unique id and metadata to
 * DeckContainerModel and sets none of the quiz fields.
 */
package containers;

import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;
import uk.co.quarator.maf.view.viewmodel.StringComponentViewModel;

/**
 * The start page of a quiz: its headline, description and the number of questions.
 */
public final class QuizStartModel extends DeckContainerModel {
    public String quizId;
    public int questionCount;
    public StringComponentViewModel headlineViewModel;
    public ComponentViewModel contentViewModel;

    public QuizStartModel(String containerType, Brand brand, int containerIndex, long uniqueContainerId, ContainerMetadata metadata) {
        super(containerType, brand, containerIndex, uniqueContainerId, metadata);
    }
}
