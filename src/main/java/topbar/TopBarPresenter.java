/*
 * Updates a player's top bar each time media metadata changes. The bar is shown when the metadata
 * has a title or a subtitle and hidden otherwise. Each title line is then filled and shown, or
 * hidden, on its own. Both lines are also hidden while the NationDao state's hidesTitles is true,
 * even though the bar itself may stay visible.
 */
package topbar;

import android.view.View;
import android.widget.TextView;

import app.media.MediaMetadata2;
import app.media.TextValue;

import app.model2.NationDao;

import uk.co.quarator.maf.R;
import uk.co.quarator.smpan.MetadataListener;
import uk.co.quarator.smpan.ui.topbar.TopBar;

public final class TopBarPresenter implements MetadataListener {
    /**
     * Every method casts this to TopBar, so the host passed in must be a TopBar or each update
     * throws ClassCastException.
     */
    public final TopBarHost topBar;
    public final NationDao config;

    public TopBarPresenter(TopBarHost topBar0, NationDao nationDao) {
        topBar = topBar0;
        config = nationDao;
    }

    @Override
    public final void mediaUpdated(MediaMetadata2 metadata) {
        // 0 is View.VISIBLE and 8 is View.GONE, so a bar with neither title nor subtitle takes no
        // layout space.
        if (metadata.hasSubtitle() || metadata.hasTitle()) {
            ((TopBar) topBar).setVisibility(0);
        } else {
            ((TopBar) topBar).setVisibility(8);
        }

        if (metadata.hasTitle() && !config.getState().hidesTitles()) {
            View textView = ((TopBar) topBar).findViewById(R.id.smp_primary_title);
            TextValue title = metadata.title;
            // A null title value is shown as empty text rather than causing a
            // NullPointerException.
            String titleText = title != null ? title.toString() : "";
            ((TextView) textView).setText(titleText);
            textView.setVisibility(0);
        } else {
            ((TopBar) topBar).hidePrimaryTitle();
        }

        // The state is read again here, so the subtitle follows the current hidesTitles value just
        // as the title line does.
        if (metadata.hasSubtitle() && !config.getState().hidesTitles()) {
            View textView = ((TopBar) topBar).findViewById(R.id.smp_secondary_title);
            TextValue subtitle = metadata.subtitle;
            String subtitleText = subtitle != null ? subtitle.toString() : "";
            ((TextView) textView).setText(subtitleText);
            textView.setVisibility(0);
        } else {
            ((TopBar) topBar).hideSecondaryTitle();
        }
    }
}
