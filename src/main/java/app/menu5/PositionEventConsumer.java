package app.menu5;

import app.model2.ProgrammeOfStudy;

import app.config2.ProgrammeNavigator;

import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Takes the programme of study from the event
 * and opens its topic list screen
 */
public final class PositionEventConsumer implements MAFEventBus.Consumer {

    public PositionEventConsumer() {

    }

    @Override
    public final void eventReceived(MAFEventBus.Event event) {

        // Expects a ProgrammeOfStudy under KEY_POS and passes it to the navigator without checks.
        ProgrammeOfStudy programme = (ProgrammeOfStudy) event.payload.get("KEY_POS");

        ProgrammeNavigator.INSTANCE.openTopicList(programme);
    }
}
