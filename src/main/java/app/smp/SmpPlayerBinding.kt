package app.smp

import app.media5.MediaNotificationController
import uk.co.quarator.smpan.y1_2

/**
 * Pairs the player with its notification controller and adds no behaviour of its own.
 */
class SmpPlayerBinding(
    val smp: y1_2,
    val smpObserver: MediaNotificationController
) : SmpBinding
