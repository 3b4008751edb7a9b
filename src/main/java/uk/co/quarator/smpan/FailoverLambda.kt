/*
 * Decides which stream to fail over after a playback error. It does this by matching the failing
 * source URI against the resolver's captions and AV connections. classify returns 0 for no match,
 * 1 for AV and 2 for captions. run then looks up the action for that result in FailoverTable,
 * keyed by bit index, and calls the matching FailoverResolver steps. A zero result fails over
 * captions first and then AV.
 */
package uk.co.quarator.smpan

import common.PredicateFunctionKt
import app.playback4.MediaEventSink
import app.stream.Stream2
import support.CurriculumLoader

class FailoverLambda(
    private val cause: Throwable,
    private val router: FailoverResolver,
    private val cache: MediaEventSink
) {

    suspend fun run() {
        val currentAv = router.lastResolvedMediaConnection
        val currentCaptions = router.errorResolver

        val failure = classify(cause, currentCaptions, currentAv)
        val action = if (failure == 0) -1 else FailoverTable.actions[PredicateFunctionKt.bitIndex(failure)]

        when (action) {
            -1 -> {
                FailoverResolver.failoverCaptions(cause, router, cache)
                FailoverResolver.failoverAv(cause, router, cache)
            }
            1 -> FailoverResolver.failoverAv(cause, router, cache)
            2 -> FailoverResolver.failoverCaptions(cause, router, cache)
        }
    }

    // 0 when the failing URI matches neither connection, 1 for the AV connection, 2 for the captions
    private fun classify(failoverCause: Throwable, currentCaptions: Stream2?, currentAv: Stream2): Int {
        // With no captions connection, the AV connection is the only candidate.
        if (currentCaptions == null) {
            return 1
        }

        val sourceException = CurriculumLoader.findCause(PredicateFunction.errorFilter, failoverCause)
                as? MediaSourceException ?: return 0
        val failedUri = sourceException.sourceUri ?: return 0

        val captionsFormat = currentCaptions.transportStreams
        val captionsUrl = currentCaptions.url
        val captionsFailed = when {
            captionsFormat == "plain" -> captionsUrl == failedUri
            captionsFormat == "dash" -> {
                // Turn the captions URL template into a pattern matching any of its segments
                val withoutTime = Regex("/t=[0-9]+").replace(captionsUrl) { "/t=[0-9]+" }
                val pattern = Regex("/\\$.*\\$\\.m4s").replace(withoutTime) { "(/[0-9]+\\.m4s|/segment\\.init)" }
                Regex(pattern).matches(failedUri)
            }
            else -> false
        }

        if (captionsFailed) return 2

        val avFormat = currentAv.transportStreams
        val avUrl = currentAv.url
        val avFailed = when {
            avFormat == "plain" -> avUrl == failedUri
            // A DASH AV failure counts when the failing URI contains the leading path segments of
            // the AV URL that manifestFilter accepts.
            avFormat == "dash" -> failedUri.contains(
                avUrl.splitToSequence("/").takeWhile(PredicateFunction.manifestFilter).joinToString("/")
            )
            else -> return 0
        }

        return if (avFailed) 1 else 0
    }
}
