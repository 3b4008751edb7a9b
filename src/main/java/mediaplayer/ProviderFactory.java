/*
 * Dependency provider whose get() pulls one value from each of four injected providers and
 * assembles a product from them. All four are read again on every call, in the order context,
 * renderer, stats, options, and this class caches nothing between calls.
 */
package mediaplayer;

import android.content.Context;

import java.util.Set;

import app.di2.ProviderBinding;
import app.smp.SmpBinding;
import javax.inject.Provider;
import smp.player.SmpPlayerFactory;
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;
import uk.co.quarator.smpan.SmpPlayer;

/**
 * One binding serves two products, picked by providerId. 0 builds the player's view model, and any other value
 * builds a player from SmpPlayerFactory.
 */
public final class ProviderFactory implements ProviderBinding {
    public final Provider contextProvider;
    /**
     * What this slot yields depends on providerId: an SmpPlayer for 0 and an SmpAgentConfig
     * otherwise. A value of the wrong type fails in get() with ClassCastException.
     */
    public final Provider rendererProvider;
    /**
     * Yields an SmpBinding for id 0 and a UserInteractionStatisticsProvider for any other id.
     */
    public final Provider statsProvider;
    /**
     * Yields a MediaPlayerOption for id 0 and a raw Set for any other id.
     */
    public final Provider optionsProvider;
    public final int providerId;

    /**
     * Any providerId other than 0, negative values included, selects the player branch in get().
     */
    public ProviderFactory(Provider contextProvider, Provider rendererProvider, ProviderBinding statsProvider, ProviderBinding optionsProvider, int providerId) {
        this.providerId = providerId;
        this.contextProvider = contextProvider;
        this.rendererProvider = rendererProvider;
        this.statsProvider = statsProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public Object get() {
        int providerId = this.providerId;
        Provider optionsProvider = this.optionsProvider;
        Provider statsProvider = this.statsProvider;
        Provider rendererProvider = this.rendererProvider;
        Provider contextProvider = this.contextProvider;
        switch (providerId) {
            // A new view model is constructed on every get() call.
            case 0: {
                Context context = (Context)contextProvider.get();
                SmpPlayer player = (SmpPlayer)rendererProvider.get();
                SmpBinding _stats = (SmpBinding)statsProvider.get();
                MediaPlayerOption _options = (MediaPlayerOption)optionsProvider.get();
                return new SmpViewModel(context, player, _stats, _options);
            }
            default: {
                Context context = (Context)contextProvider.get();
                SmpAgentConfig activity = (SmpAgentConfig)rendererProvider.get();
                UserInteractionStatisticsProvider _stats = (UserInteractionStatisticsProvider)statsProvider.get();
                Set _options = (Set)optionsProvider.get();
                // All four providers have already been called at this point, so their side effects
                // happen even when creation returns null.
                SmpPlayer player = SmpPlayerFactory.createPlayer(context, activity, _stats, _options);
                // A null player is turned into a NullPointerException with a fixed message instead
                // of being returned.
                if (null == player) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                } else {
                    return player;
                }
            }
        }
    }
}
