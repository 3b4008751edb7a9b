/*
 * Stores one refresh-token string for other callers through the ContentProvider operations,
 * keeping it encrypted with a Tink streaming AEAD in a single file under the app's files
 * directory. query, insert and update all go through getEncryptedFile, which makes sure an Android
 * Keystore master key exists, loads or creates a keyset in shared preferences wrapped by that key,
 * checks the keyset, and packs the resulting StreamingAead into an EncryptedFile. readRefreshToken
 * decrypts the whole file into a string, and update compares the stored JSON's userPseudonym with
 * the URI before rewriting. The only state shared between calls is that file and the keyset.
 */
package uk.co.quarator.authtoolkit.autoSignIn

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.security.keystore.KeyProperties
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import javax.crypto.KeyGenerator
import org.json.JSONObject
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.RegistryConfiguration
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.proto.KeyData.KeyMaterialType
import com.google.crypto.tink.proto.KeyStatusType
import com.google.crypto.tink.proto.Keyset
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.streamingaead.StreamingAeadConfig
import keysetstore.EncryptedFile
import securefile.FileEncryptionScheme
import securefile.MasterKeys
import securefilebuilder.EncryptedFileBuilder

class AuthToolkitLoginProvider : ContentProvider() {

    /**
     * Every operation resolves this name against filesDir, so the provider holds at most one
     * stored token at a time.
     */
    @JvmField
    val fileName = "auth_toolkit_shared_data.json"

    /**
     * Returns true with no setup, so the key and keyset are only created on the first
     * getEncryptedFile call.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * The uri, projection, selection and sort arguments are ignored; the cursor has one
     * refreshToken column with zero rows when readRefreshToken returns null, otherwise one row.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val matrixCursor = MatrixCursor(arrayOf("refreshToken"))
        readRefreshToken()?.let {
            matrixCursor.addRow(arrayOf(it))
        }
        return matrixCursor
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val sharedFile = File(context?.filesDir, fileName)
        val dataString = values?.get("refreshToken")?.toString() ?: return null
        // The old file is removed before a new encrypted stream is opened on the same path, so the
        // new ciphertext starts in a fresh file.
        if (sharedFile.exists()) sharedFile.delete()

        var byteArray = if (values != null && dataString != null) {
            dataString.toByteArray()
        } else {
            null
        }

        val output = getEncryptedFile(sharedFile).openFileOutput()

        // The finally block closes the stream even when write or flush throws.
        try {
            output.write(byteArray)
            output.flush()
        } finally {
            output.close()
        }

        val authority = context?.packageName ?: null
        val baseUri = Uri.parse("content://$authority/contentProvider")
        return ContentUris.withAppendedId(baseUri, 1)
    }

    /**
     * Ignores uri and selection and returns 1 whether or not a file existed.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val file = File(context?.filesDir, fileName)
        file.delete()
        return 1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val receivedRefreshTokenUserPseudonym = uri.toString().split("/").last()
        val readRefreshTokenStorage = readRefreshToken()?.let { JSONObject(it) }
        // A null stored value makes the left side null, which never equals the string, so that
        // case returns 0.
        if (readRefreshTokenStorage?.getString("userPseudonym") == receivedRefreshTokenUserPseudonym) {
            val currentFile = File(context?.filesDir, fileName)
            currentFile.delete()
            val dataString = values?.get("refreshToken")?.toString()
            val byteArray = if (values != null && dataString != null) {
                dataString.toByteArray()
            } else {
                null
            }
            val output = getEncryptedFile(currentFile).openFileOutput()
            output.write(byteArray)
            output.flush()
            output.close()
            return 1
        }
        return 0
    }

    /**
     * Builds a StreamingAead-backed EncryptedFile for the given path; it throws
     * IllegalArgumentException on a bad key spec and GeneralSecurityException on a bad keyset.
     */
    fun getEncryptedFile(file: File): EncryptedFile {
        val keysDirPath = MasterKeys.AES256_GCM_SPEC
        // The master key spec must describe an AES-256/GCM/NoPadding encrypt+decrypt key
        if (keysDirPath.keySize != 256) {
            throw IllegalArgumentException("invalid key size, want 256 bits got " + keysDirPath.keySize + " bits")
        }
        if (!Arrays.equals(keysDirPath.blockModes, arrayOf("GCM"))) {
            throw IllegalArgumentException("invalid block mode, want GCM got " + Arrays.toString(keysDirPath.blockModes))
        }
        // The purposes must match encrypt plus decrypt exactly, so a spec with extra purposes is
        // rejected too.
        if (keysDirPath.purposes != 3) {
            throw IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + keysDirPath.purposes)
        }
        if (!Arrays.equals(keysDirPath.encryptionPaddings, arrayOf("NoPadding"))) {
            throw IllegalArgumentException("invalid padding mode, want NoPadding got " + Arrays.toString(keysDirPath.encryptionPaddings))
        }
        // Time-bound user authentication is allowed; only a validity below one second is rejected.
        if (keysDirPath.isUserAuthenticationRequired && keysDirPath.userAuthenticationValidityDurationSeconds < 1) {
            throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
        }
        val masterKeyAlias = keysDirPath.keystoreAlias

        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The AndroidKeyStore must be loaded before containsAlias can be queried.
        keyStore.load(null)

        // The AES key is generated only the first time; later calls reuse the existing alias.
        if (!keyStore.containsAlias(masterKeyAlias)) {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(keysDirPath)
            keyGenerator.generateKey()
        }

        // context!! throws if the provider is not yet attached to a context.
        val fileBuilder = EncryptedFileBuilder(file, context!!, keysDirPath.keystoreAlias, FileEncryptionScheme.AES256_GCM_HKDF_4KB)
        // Registers the streaming AEAD key types so the later getPrimitive call can build a
        // StreamingAead.
        StreamingAeadConfig.register()

        // Keyset stored in shared preferences, wrapped by the Android Keystore master key
        val keysetManagerBuilder = AndroidKeysetManager.Builder()
        keysetManagerBuilder.withKeyTemplate((fileBuilder.encryptionScheme as FileEncryptionScheme).keyTemplate)
        val builderContext = fileBuilder.context as Context?
        val keysetAlias = fileBuilder.keysetAlias as String?
        val keysetPrefName = fileBuilder.keysetPrefName as String?
        if (builderContext == null) {
            throw IllegalArgumentException("need an Android context")
        }
        if (keysetAlias == null) {
            throw IllegalArgumentException("need a keyset name")
        }
        keysetManagerBuilder.withSharedPref(builderContext, keysetAlias, keysetPrefName)
        val masterKeyUri = "android-keystore://" + (fileBuilder.masterKeyAlias as String?)
        if (!masterKeyUri.startsWith("android-keystore://")) {
            throw IllegalArgumentException("key URI must start with android-keystore://")
        }
        keysetManagerBuilder.withMasterKeyUri(masterKeyUri)
        // Reads the keyset from shared preferences under keysetAlias, or creates one from the
        // template when none is stored.
        val keysetHandle = keysetManagerBuilder.build().keysetHandle

        // Validate the keyset before building primitives from it
        val keyset: Keyset = CleartextKeysetHandle.getKeyset(keysetHandle)
        val primaryKeyId = keyset.primaryKeyId
        var allKeysPublic = true
        var enabledKeyCount = 0
        var hasPrimaryKey = false
        val enabled = KeyStatusType.ENABLED
        // Only ENABLED keys are checked and counted; for keys 10 (ENABLED, primary) and 11
        // (DISABLED) the loop ends with a count of 1 and a primary found.
        for (item in keyset.keyList) {
            val key = item
            if (key.status != enabled) {
                continue
            }
            if (!key.hasKeyData()) {
                throw GeneralSecurityException(String.format("key %d has no key data", key.keyId))
            }
            if (key.outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(String.format("key %d has unknown prefix", key.keyId))
            }
            if (key.status == KeyStatusType.UNKNOWN_STATUS) {
                throw GeneralSecurityException(String.format("key %d has unknown status", key.keyId))
            }
            if (key.keyId == primaryKeyId) {
                if (hasPrimaryKey) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                hasPrimaryKey = true
            }
            if (key.keyData.keyMaterialType != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allKeysPublic = false
            }
            enabledKeyCount++
        }
        if (enabledKeyCount == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        // A keyset without an enabled primary passes only when every enabled key holds public
        // asymmetric material.
        if (!hasPrimaryKey && !allKeysPublic) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }

        // The primitive encrypts with the primary key chosen in the check above.
        val streamingAead = keysetHandle.getPrimitive(RegistryConfiguration.get(), StreamingAead::class.java)

        // The returned object gets its file, context, alias and primitive from the builder and the
        // keyset built here.
        val encryptedFile = EncryptedFile()
        encryptedFile.file = fileBuilder.file as File?
        encryptedFile.context = fileBuilder.context as Context?
        encryptedFile.keysetAlias = fileBuilder.keysetAlias as String?
        encryptedFile.streamingAead = streamingAead
        return encryptedFile
    }

    /**
     * Returns null when opening or reading raises IOException, which query turns into an empty
     * cursor and update into a 0 result; a GeneralSecurityException from getEncryptedFile is not
     * caught here.
     */
    fun readRefreshToken(): String? {
        val sharedFile = File(context?.filesDir, fileName)
        try {
            val encryptedInput = getEncryptedFile(sharedFile).openFileInput()
            val input: InputStream = encryptedInput.decryptedStream
            try {
                val outputStream = ByteArrayOutputStream()
                var byte = input.read()
                // Copies one byte at a time until read returns -1 at the end of the decrypted
                // stream.
                while (byte != -1) {
                    outputStream.write(byte)
                    byte = input.read()
                }
                // Kotlin decodes these bytes as UTF-8, the same charset toByteArray used when
                // writing, so the stored string comes back unchanged.
                return String(outputStream.toByteArray())
            } catch (e: IOException) {
                return null
            } finally {
                input.close()
            }
        } catch (e: IOException) {
            return null
        }
    }
}
