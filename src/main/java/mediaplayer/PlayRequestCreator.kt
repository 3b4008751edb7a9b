package mediaplayer

import android.content.Context
import app.di.AvStatsTracker

/**
 * createRequest (the on-demand video request of the SDK's VOD builder) waits in
 * PlayRequestCreatorRoles.kt while the SDK's builder types it needs exist nowhere.
 */
class PlayRequestCreator(
    val agentConfig: SmpAgentConfig,
    val statisticsFactory: AvStatsTracker,
    val playerOption: MediaPlayerOption,
    val context: Context,
    val configProvider: MediaSelectorHolder
)
