/*
 * Handles the reveal and hide buttons of an infographic card. Each click calls flip on the face
 * and back containers and announces a user-action stat tagged with the card's stats metadata.
 */
package app.container;

import android.view.View;

import uk.co.quarator.solmevan.deck.container.view.InfographicContainerView;
import uk.co.quarator.maf.stats.UserActionStatWithMetadataEvent;

public final class InfographicClickListener implements View.OnClickListener {
    public final int action;
    public final InfographicContainerView container;

    @Override
    public final void onClick(View view) {
        // Action 0 logs reveal with reveal_cta; any other value logs hide with hide_cta.
        switch (action) {
            case 0:
                container.flip(container.faceContainer, container.backContainer);
                UserActionStatWithMetadataEvent.event("reveal", "reveal_cta", container.infographicModel.statsMetadata).announce();
                break;
            default:
                container.flip(container.faceContainer, container.backContainer);
                UserActionStatWithMetadataEvent.event("hide", "hide_cta", container.infographicModel.statsMetadata).announce();
                break;
        }

    }

    public InfographicClickListener(InfographicContainerView container, int action) {
        this.action = action;
        this.container = container;
    }
}
