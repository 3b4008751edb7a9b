package uk.co.quarator.smpan

import error.MediaError

/** Posted when the player reaches its error state, with the error it shows. */
class ErrorEvent(@JvmField val error: MediaError)
