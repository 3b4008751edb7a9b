/*
 * Injects containers around a flashcard deck. The header and the footer are both built from the
 * same flashcard container through ContainerTypeAdapter. They differ only in the adapter kind (0
 * or 2) and the container type name.
 */
package flashcard;

import adapters.ContainerTypeAdapter;
import app.core.FlashcardContainer;
import uk.co.quarator.maf.ContainerInjector;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.view.ContainerViewModel;

/**
 * Adds the start card before a deck's cards and the end card after them. No cards are injected
 * between them.
 */
public final class FlashcardSource implements ContainerInjector {
    public final Brand brand;
    public final FlashcardContainer flashcardContainer;

    public FlashcardSource(Brand brand, FlashcardContainer flashcardContainer) {
        this.brand = brand;
        this.flashcardContainer = flashcardContainer;
    }

    @Override
    public ContainerViewModel getViewContainerAt(int globalPosition, int localPosition) {
        // Null for every position means nothing is injected among the deck's own cards.
        return null;
    }

    @Override
    public ContainerViewModel getHeader(int position) {
        return new ContainerTypeAdapter(0).adapt(flashcardContainer, null, "bbc-solmevan-start", brand, position);
    }

    @Override
    public ContainerViewModel getFooter(int position) {
        // A new adapter is made on each call; nothing is kept between header and footer calls.
        return new ContainerTypeAdapter(2).adapt(flashcardContainer, null, "bbc-solmevan-end", brand, position);
    }
}
