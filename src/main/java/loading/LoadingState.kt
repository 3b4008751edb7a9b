package loading

/**
 * In-memory copy of the token store's entries (key to stored JSON). One instance is shared by the
 * process, so every token store built in it sees the same entries.
 */
class LoadingState : HashMap<String, String>() {
    companion object {
        @JvmStatic
        var instance: LoadingState? = null
    }
}
