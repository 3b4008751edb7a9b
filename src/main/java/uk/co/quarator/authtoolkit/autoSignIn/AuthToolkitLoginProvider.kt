package uk.co.quarator.authtoolkit.autoSignIn

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.security.keystore.KeyProperties
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import javax.crypto.KeyGenerator
import org.json.JSONObject
import keysetbuilder.KeysetManagerBuilder
import keysetlocks.KeysetManagerHolder
import keysetproto.Key
import keysetproto.KeyMaterialType
import keysetproto.KeyStatusType
import keysetproto.Keyset
import keysetproto.OutputPrefixType
import keysets.KeysetManager
import keysetstore.EncryptedFile
import keysetstore.KeysetAccessor
import keysetstore.SharedPrefKeysetReader
import primitiveset.PrimitiveSet
import registry.CryptoFormat
import registry.KeysetInfo
import registry.PrimitiveEntry
import registry.PrimitivePrefix
import registry.Registry
import registry.StreamingAead
import securefile.FileEncryptionScheme
import securefile.MasterKeys
import securefilebuilder.EncryptedFileBuilder
import streamingaead.StreamingAeadConfig
import streamingaead.StreamingAeadHelper

class AuthToolkitLoginProvider : ContentProvider() {

    @JvmField
    val fileName = "auth_toolkit_shared_data.json"

    override fun onCreate(): Boolean {
        return true
    }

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
        if (sharedFile.exists()) sharedFile.delete()

        val dataString = values?.get("refreshToken")?.toString()

        var byteArray = if (values != null && dataString != null) {
            dataString.toByteArray()
        } else {
            null
        }

        val output = getEncryptedFile(sharedFile).openFileOutput()

        output.write(byteArray)
        output.flush()
        output.close()

        val authority = context?.packageName ?: null
        val baseUri = Uri.parse("content://$authority/contentProvider")
        val newUri = ContentUris.withAppendedId(baseUri, 1)
        return newUri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val file = File(context?.filesDir, fileName)
        file.delete()
        return 1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val receivedRefreshTokenUserPseudonym = uri.toString().split("/").last()
        val readRefreshTokenStorage = readRefreshToken()?.let { JSONObject(it) }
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
        }
        return 1
    }

    fun getEncryptedFile(file: File): EncryptedFile {
        val keysDirPath = MasterKeys.AES256_GCM_SPEC
        // The master key spec must describe an AES-256/GCM/NoPadding encrypt+decrypt key
        if (keysDirPath.keySize != 256) {
            throw IllegalArgumentException("invalid key size, want 256 bits got " + keysDirPath.keySize + " bits")
        }
        if (!Arrays.equals(keysDirPath.blockModes, arrayOf("GCM"))) {
            throw IllegalArgumentException("invalid block mode, want GCM got " + Arrays.toString(keysDirPath.blockModes))
        }
        if (keysDirPath.purposes != 3) {
            throw IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + keysDirPath.purposes)
        }
        if (!Arrays.equals(keysDirPath.encryptionPaddings, arrayOf("NoPadding"))) {
            throw IllegalArgumentException("invalid padding mode, want NoPadding got " + Arrays.toString(keysDirPath.encryptionPaddings))
        }
        if (keysDirPath.isUserAuthenticationRequired && keysDirPath.userAuthenticationValidityDurationSeconds < 1) {
            throw IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)")
        }
        val masterKeyAlias = keysDirPath.keystoreAlias

        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        if (!keyStore.containsAlias(masterKeyAlias)) {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
            keyGenerator.init(keysDirPath)
            keyGenerator.generateKey()
        }

        val fileBuilder = EncryptedFileBuilder(file, context!!, keysDirPath.keystoreAlias, FileEncryptionScheme.AES256_GCM_HKDF_4KB)
        StreamingAeadConfig.register()

        // Keyset stored in shared preferences, wrapped by the Android Keystore master key
        val keysetManagerBuilder = KeysetManagerBuilder()
        keysetManagerBuilder.keysetReader = null
        keysetManagerBuilder.keysetWriter = null
        keysetManagerBuilder.masterKeyUri = null
        keysetManagerBuilder.masterKey = null
        keysetManagerBuilder.keyTemplate = null
        keysetManagerBuilder.keyTemplate = (fileBuilder.encryptionScheme as FileEncryptionScheme).keyTemplate
        val builderContext = fileBuilder.context as Context?
        val keysetAlias = fileBuilder.keysetAlias as String?
        val keysetPrefName = fileBuilder.keysetPrefName as String?
        if (builderContext == null) {
            throw IllegalArgumentException("need an Android context")
        }
        if (keysetAlias == null) {
            throw IllegalArgumentException("need a keyset name")
        }
        keysetManagerBuilder.keysetReader = SharedPrefKeysetReader(builderContext, keysetAlias, keysetPrefName)
        keysetManagerBuilder.keysetWriter = KeysetAccessor(builderContext, keysetAlias, keysetPrefName)
        val masterKeyUri = "android-keystore://" + (fileBuilder.masterKeyAlias as String?)
        if (!masterKeyUri.startsWith("android-keystore://")) {
            throw IllegalArgumentException("key URI must start with android-keystore://")
        }
        keysetManagerBuilder.masterKeyUri = masterKeyUri
        val keysetManager: KeysetManager
        val keysetManagerHolder: KeysetManagerHolder
        synchronized(keysetManagerBuilder) {
            if (keysetManagerBuilder.masterKeyUri != null) {
                keysetManagerBuilder.masterKey = keysetManagerBuilder.readOrGenerateNewMasterKey()
            }
            keysetManagerBuilder.keysetManager = keysetManagerBuilder.readOrGenerateNewKeyset()
            keysetManagerHolder = KeysetManagerHolder()
            keysetManager = keysetManagerBuilder.keysetManager
        }
        val keysetHandle = synchronized(keysetManagerHolder) {
            keysetManager.getKeysetHandle()
        }

        val primitiveClass: Class<StreamingAead>? = if (Registry.primitiveWrappers.get(StreamingAead::class.java) == null) {
            null
        } else {
            StreamingAead::class.java
        }
        if (primitiveClass == null) {
            throw GeneralSecurityException("No wrapper found for " + StreamingAead::class.java.name)
        }

        // Validate the keyset before building primitives from it
        val keyset = keysetHandle.keyset as Keyset
        val keysetInfoState = KeysetInfo.state
        val primaryKeyId = keyset.primaryKeyId
        var allKeysPublic = true
        var enabledKeyCount = 0
        var hasPrimaryKey = false
        val enabled = KeyStatusType.ENABLED
        for (item in keyset.keyList) {
            val key = item as Key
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
        if (!hasPrimaryKey && !allKeysPublic) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }

        val primitiveSet = PrimitiveSet()
        primitiveSet.primitives = ConcurrentHashMap<PrimitivePrefix, List<PrimitiveEntry>>()
        primitiveSet.primitiveClass = primitiveClass
        for (item in (keysetHandle.keyset as Keyset).keyList) {
            val key = item as Key
            if (key.status == enabled) {
                val typeUrl = key.keyData.typeUrl
                val keyValue = key.keyData.value
                val container = Registry.getKeyManagerContainer(typeUrl)
                val supported = (container.keyTypeManager.primitiveFactories as Map<*, *>).keys.contains(primitiveClass)
                val keyTypeManager = container.keyTypeManager
                if (supported) {
                    val accessor = try {
                        KeysetAccessor(keyTypeManager, primitiveClass)
                    } catch (e: IllegalArgumentException) {
                        throw GeneralSecurityException("Primitive type not supported", e)
                    }
                    val primitive = try {
                        accessor.validateKeyAndGetPrimitive(accessor.keyTypeManager.parseKey(keyValue))
                    } catch (e: InvalidProtocolBufferException) {
                        throw GeneralSecurityException("Failures parsing proto of type " + (accessor.keyTypeManager.keyClass as Class<*>).name, e)
                    }
                    if (key.status != enabled) {
                        throw GeneralSecurityException("only ENABLED key is allowed")
                    }
                    // Output prefix bytes for the key, chosen by its prefix type
                    val ordinal = key.outputPrefixType.ordinal
                    val identifier: ByteArray = if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal == 3) {
                                CryptoFormat.RAW_PREFIX
                            } else {
                                if (ordinal != 4) {
                                    throw GeneralSecurityException("unknown output prefix type")
                                }
                                ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId).array()
                            }
                        } else {
                            ByteBuffer.allocate(5).put(0.toByte()).putInt(key.keyId).array()
                        }
                    } else {
                        ByteBuffer.allocate(5).put(1.toByte()).putInt(key.keyId).array()
                    }
                    val status = key.status
                    val entry = PrimitiveEntry(primitive, identifier, status)
                    val entries = ArrayList<PrimitiveEntry>()
                    entries.add(entry)
                    val entryIdentifier = entry.identifier
                    val identifierCopy = if (entryIdentifier == null) null else Arrays.copyOf(entryIdentifier, entryIdentifier.size)
                    val prefix = PrimitivePrefix(identifierCopy)
                    val previous = (primitiveSet.primitives as ConcurrentMap<PrimitivePrefix, List<PrimitiveEntry>>).put(prefix, Collections.unmodifiableList(entries))
                    if (previous != null) {
                        val merged = ArrayList<PrimitiveEntry>()
                        merged.addAll(previous)
                        merged.add(entry)
                        (primitiveSet.primitives as ConcurrentMap<PrimitivePrefix, List<PrimitiveEntry>>).put(prefix, Collections.unmodifiableList(merged))
                    }
                    if (key.keyId == (keysetHandle.keyset as Keyset).primaryKeyId) {
                        if (entry.status != enabled) {
                            throw IllegalArgumentException("the primary entry has to be ENABLED")
                        }
                        val primaryIdentifier = entry.identifier
                        val primaryIdentifierCopy = if (primaryIdentifier == null) null else Arrays.copyOf(primaryIdentifier, primaryIdentifier.size)
                        var primaryEntries = (primitiveSet.primitives as ConcurrentMap<PrimitivePrefix, List<PrimitiveEntry>>).get(PrimitivePrefix(primaryIdentifierCopy))
                        if (primaryEntries == null) {
                            primaryEntries = Collections.emptyList()
                        }
                        if (primaryEntries!!.isEmpty()) {
                            throw IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set")
                        }
                        primitiveSet.primary = entry
                    }
                    continue
                }
                var first = true
                val builder = StringBuilder("Primitive type ").append(primitiveClass.name)
                    .append(" not supported by key manager of type ").append(keyTypeManager.javaClass)
                    .append(", supported primitives: ")
                val supportedClasses = (keyTypeManager.primitiveFactories as Map<*, *>).keys
                val classNames = StringBuilder()
                for (supportedClass in supportedClasses) {
                    if (!first) {
                        classNames.append(", ")
                    }
                    classNames.append((supportedClass as Class<*>).canonicalName)
                    first = false
                }
                throw GeneralSecurityException(builder.append(classNames.toString()).toString())
            }
        }
        if (Registry.primitiveWrappers.get(StreamingAead::class.java) == null) {
            throw GeneralSecurityException("No wrapper found for " + (primitiveSet.primitiveClass as Class<*>).name)
        }
        if (StreamingAead::class.java != primitiveSet.primitiveClass as Class<*>?) {
            throw GeneralSecurityException("Wrong input primitive class, expected " + StreamingAead::class.java.toString() + ", got "
                    + (primitiveSet.primitiveClass as Class<*>?))
        }
        val streamingAead = StreamingAeadHelper()
        if (primitiveSet.primary as PrimitiveEntry? == null) {
            throw GeneralSecurityException("Missing primary primitive.")
        }
        streamingAead.primitives = primitiveSet

        val encryptedFile = EncryptedFile()
        encryptedFile.file = fileBuilder.file as File?
        encryptedFile.context = fileBuilder.context as Context?
        encryptedFile.keysetAlias = fileBuilder.keysetAlias as String?
        encryptedFile.streamingAead = streamingAead
        return encryptedFile
    }

    fun readRefreshToken(): String? {
        val sharedFile = File(context?.filesDir, fileName)
        try {
            val encryptedInput = getEncryptedFile(sharedFile).openFileInput()
            val input: InputStream = encryptedInput.decryptedStream
            try {
                val outputStream = ByteArrayOutputStream()
                var byte = input.read()
                while (byte != -1) {
                    outputStream.write(byte)
                    byte = input.read()
                }
                return String(outputStream.toByteArray())
            } catch (e: IOException) {
                return null
            }
        } catch (e: IOException) {
            return null
        }
    }
}
