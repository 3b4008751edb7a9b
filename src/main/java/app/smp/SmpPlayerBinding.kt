/*
 * Holds an SmpPlayer together with its MediaNotificationController as an SmpBinding.
 */
package app.smp

import app.media5.MediaNotificationController
import uk.co.quarator.smpan.SmpPlayer

class SmpPlayerBinding(
    val smp: SmpPlayer,
    val smpObserver: MediaNotificationController
) : SmpBinding
