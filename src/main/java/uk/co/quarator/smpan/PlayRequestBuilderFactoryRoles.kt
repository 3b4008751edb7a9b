package uk.co.quarator.smpan

// Left out of the build: the parts of uk.co.quarator.smpan.PlayRequestBuilderFactory that read the
// player's config service, as the first commit has them: the video mode's config adapter slot
// (SmpConfigProvider, whose client needs bootstrap.JsonHolder, network.NetworkClient,
// defaults.ConfigDefaults, which exist nowhere, and the full-screen listener) and the request
// metadata ConfigServiceIsOn (its stored config read through app.jobs.DispatchRunnable kind 14,
// ContentSyncClient's version and store, SimpleStore, BooleanFlag). To bring them in, move them back
// into PlayRequestBuilderFactory.kt (buildPlayRequest's video branch, getPlayRequestMetadata's video
// branch) and mend them there.

import app.jobs.DispatchRunnable
import app.playback2.PlayRequestMetadatum
import flags.BooleanFlag
import org.json.JSONObject
import uk.co.quarator.iDAuth.v5.simplestore.SimpleStore
import version.ContentSyncClient
import java.util.ArrayList

class PlayRequestBuilderFactory {

    fun buildPlayRequest() {
                if (creatorFactoryOrConfigAdapter == null) {
                    // getPlayRequestMetadata casts this slot to SmpConfigProvider in video mode,
                    // so it must be set before metadata is built.
                    creatorFactoryOrConfigAdapter = SmpConfigProvider(context)
                }
    }

    fun getPlayRequestMetadata(requestMetadata: ArrayList<PlayRequestMetadatum>) {

            // read the "isOn" flag of the stored play config json, falling back to the adapter's default
            val playbackConfigAdapter = creatorFactoryOrConfigAdapter as SmpConfigProvider
            val configClient = playbackConfigAdapter.configClient
            // Nothing here waits for this task to finish before the stored config is read.
            configClient.executor.execute(DispatchRunnable(configClient, 14))
            val version = ContentSyncClient.resolveVersion(configClient.versionSource)
            val configJsonObject = try {
                // The key is "configuration_" plus the resolved version, e.g. version 7 gives
                // "configuration_7". A missing entry (a null retrieve becomes "null", which
                // JSONObject rejects), a store that is not a SimpleStore, or invalid JSON all give
                // an empty object.
                val configJson = (configClient.settings.store as SimpleStore).retrieve("configuration_$version").toString()
                JSONObject(configJson)
            } catch (ignore: Exception) {
                JSONObject("{}")
            }
            // A missing or non-boolean "isOn" makes getBoolean throw, so the adapter's default is
            // used.
            val isOn = try {
                BooleanFlag(configJsonObject.getBoolean("isOn"))
            } catch (ignore: Exception) {
                playbackConfigAdapter.defaultIsOn
            }
            requestMetadata.add(PlayRequestMetadatum("ConfigServiceIsOn", isOn.value.toString()))
    }
}
