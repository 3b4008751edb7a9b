package uk.co.quarator.smpan

import androidx.fragment.app.f_2

/**
 * Holds the decoder factory of on-demand audio's whole-file (plain) connections, which the audio
 * request passes to its decoder selector.
 */
class AodMediaContentIdentifierCreatorFactory(@JvmField val decoderFactory: f_2)
