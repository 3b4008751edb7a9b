package mediaplayer;

import android.content.Context;

import java.util.Set;

import app.di2.ProviderBinding;
import smp.player.SmpPlayerFactory;
import provision.ValueSource;
import reporting.StatsProvider;
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;
import uk.co.quarator.smpan.SmpPlayer;

/**
 * One binding serves two products, picked by providerId. 0 builds a NodeChain, and any other value
 * builds a player from SmpPlayerFactory.
 */
public final class ProviderFactory implements ProviderBinding {
    public final ValueSource contextProvider;
    public final ValueSource rendererProvider;
    public final ValueSource statsProvider;
    public final ValueSource optionsProvider;
    public final int providerId;

    /**
     * The same four sources serve both cases. Each must yield the type its case casts to, or get()
     * throws ClassCastException.
     */
    public ProviderFactory(ValueSource contextProvider, ValueSource rendererProvider, ProviderBinding statsProvider, ProviderBinding optionsProvider, int providerId) {
        this.providerId = providerId;
        this.contextProvider = contextProvider;
        this.rendererProvider = rendererProvider;
        this.statsProvider = statsProvider;
        this.optionsProvider = optionsProvider;
    }

    @Override
    public Object get() {
        int providerId = this.providerId;
        ValueSource optionsProvider = this.optionsProvider;
        ValueSource statsProvider = this.statsProvider;
        ValueSource rendererProvider = this.rendererProvider;
        ValueSource contextProvider = this.contextProvider;
        switch (providerId) {
            // A new NodeChain is constructed on every get() call.
            case 0: {
                Context context = (Context)contextProvider.get();
                SmpPlayer player = (SmpPlayer)rendererProvider.get();
                StatsProvider _stats = (StatsProvider)statsProvider.get();
                MediaPlayerOption _options = (MediaPlayerOption)optionsProvider.get();
                return new NodeChain(context, player, _stats, _options);
            }
            default: {
                Context context = (Context)contextProvider.get();
                EditModeState activity = (EditModeState)rendererProvider.get();
                UserInteractionStatisticsProvider _stats = (UserInteractionStatisticsProvider)statsProvider.get();
                Set _options = (Set)optionsProvider.get();
                SmpPlayer player = SmpPlayerFactory.createPlayer(context, activity, _stats, _options);
                // A null from the factory becomes an exception here instead of reaching the
                // injected callers.
                if (null == player) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                } else {
                    return player;
                }
            }
        }
    }
}
