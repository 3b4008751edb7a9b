package storage

/**
 * String settings kept under string keys; read gives null for a key never written.
 */
interface KeyValueStore {
    fun read(key: String): String?
    fun write(key: String, value: String)
}
