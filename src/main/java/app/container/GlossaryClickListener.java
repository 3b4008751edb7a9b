/*
 * Routes a click to one of two static handlers on GlossaryContainerView, chosen by the action code
 * given at construction.
 */
package app.container;

import android.view.View;

import uk.co.quarator.solmevan.deck.container.view.GlossaryContainerView;

public final class GlossaryClickListener implements View.OnClickListener {
	public final int action;
	public final GlossaryContainerView container;

	@Override
	public final void onClick(View view) {
		// Action 0 reveals; 1 and every other value fall through to hide.
		switch (action) {
			case 0:
				GlossaryContainerView.onRevealClick(container);
				return;
			case 1:
			default:
				GlossaryContainerView.onHideClick(container);
				return;
		}
	}

	public GlossaryClickListener(GlossaryContainerView container, int action) {
		this.action = action;
		this.container = container;
	}
}
