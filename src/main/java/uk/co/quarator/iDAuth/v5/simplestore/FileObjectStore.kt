/*
 * Persists objects with Java serialization, one file per key inside a single directory, which the
 * Context constructor points at the app-private "config" directory. readBytes instead returns the
 * raw bytes of the path held in directory itself.
 */
package uk.co.quarator.iDAuth.v5.simplestore

import android.content.Context
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class FileObjectStore(@JvmField val directory: File) {

    constructor(context: Context) : this(context.getDir("config", Context.MODE_PRIVATE))

    fun load(key: String): Any? {
        val file = File(directory, key)
        try {
            val fileIn = FileInputStream(file)
            return fileIn.use { ObjectInputStream(it).use { objIn -> objIn.readObject() } }
        } catch (e: Exception) {
            // Any failure, such as a missing file or an unreadable or incompatible object, yields
            // null rather than an exception.
            return null
        }
    }

    @Throws(IOException::class)
    fun readBytes(): ByteArray {
        // The buffer is sized from the file length, so readFully throws EOFException if fewer
        // bytes arrive.
        val content = ByteArray(directory.length().toInt())

        DataInputStream(FileInputStream(directory)).use { it.readFully(content) }

        return content
    }

    fun save(data: Any, key: String) {
        val file = File(directory, key)
        FileOutputStream(file).use { fileOut ->
            val objOut = ObjectOutputStream(fileOut)
            objOut.writeObject(data)
            objOut.flush()
            objOut.close()
        }
    }
}
