package app.torteza;

import java.util.List;

import subject.ContentSource;

import uk.co.quarator.rubik.usecases.model.ContentItem;

import app.intent.Status;

import diff.DiffItem;

import media.PlaybackModel;

/**
 * Converts content items and sources into analytics, playback and metadata models, and lists of
 * items.
 */
public interface ContentModelMapper {

    DiffItem toAnalyticsModel(ContentItem item);

    PlaybackModel toPlaybackModel(ContentSource subject);

    Status toMetadataModel(ContentItem item);

    List toItems(ContentSource nextPageToken);
}
