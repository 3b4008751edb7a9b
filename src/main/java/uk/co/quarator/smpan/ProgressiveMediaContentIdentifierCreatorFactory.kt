/*
 * Carries the progressive decoder factory that video decoder selectors use.
 */
package uk.co.quarator.smpan

class ProgressiveMediaContentIdentifierCreatorFactory(
        @JvmField val progressiveDecoderFactory: MediaDecoderFactory)
