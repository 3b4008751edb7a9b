package app.backnav

// Sets the callback's enabled flag and notifies its change listener.
class CallbackEnabler(
    val target: ChapterPageSet,
    val enabled: Boolean,
) : Function0<Unit> {
    override fun invoke() {
        // The flag is set before the listener runs, so the listener sees the new value.
        target.a = enabled
        target.c?.invoke()
    }
}
