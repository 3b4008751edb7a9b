package media3

// Left out of the build: media3.AvStatsPublisher's registration for DummyMediaDrm events, as the
// first commit has it (DummyMediaDrm implements da.c_2, b0_2 and UserCoreListener, which exist
// nowhere, and nothing in the build posts it). To bring it in, move the line back into
// AvStatsPublisher's init block.

class AvStatsPublisher {
    init {
        eventBus.register(DummyMediaDrm::class.java, this)
    }
}
