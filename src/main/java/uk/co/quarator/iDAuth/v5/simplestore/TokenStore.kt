/*
 * Keeps tokens and related user data as JSON strings in an in-memory key map that is backed by an
 * encrypted file. On construction an empty map is filled from that file. get parses an entry back
 * into the requested class, trying the current DTO shape and then older shapes. saveAll converts
 * values to DTO JSON, updates the map and writes a full copy back. syncAutoSignInData reads the
 * refresh token, user core and refresh timestamp through get and hands them to the app's content
 * provider.
 */
package uk.co.quarator.iDAuth.v5.simplestore

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.util.Log
import app.autosignin.AutoSignInSyncer
import app.autosignin.AutoSignInUserDataDTO
import app.crypto.AesCrypter
import loading.LoadingState
import uk.co.quarator.iDAuth.v5.usercore.UserCoreDtoMapper
import auth.token.AccessToken
import auth.token.AccessTokenDto
import auth.token.IdToken
import auth.token.IDTokenDto
import auth.token.LegacyAccessTokenDto
import auth.token.LegacyIDTokenDto
import auth.token.LegacyRefreshTokenDto
import auth.token.RefreshToken
import auth.token.RefreshTokenDto
import app.comscore.ComscoreHashedUserId
import app.comscore.ComscoreHashedUserIDDto
import app.comscore.LegacyComscoreHashedUserIDDto
import app.auth2.TokenRefreshTimestamp
import auth.toolkit.ErrorReporter
import auth.toolkit.SignInOption
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import uk.co.quarator.iDAuth.v5.TokenRefreshTimestampTypeAdapter
import uk.co.quarator.iDAuth.v5.usercore.LegacyUserCoreDto
import uk.co.quarator.iDAuth.v5.usercore.NewsSolmevanLegacyUserCoreDto
import uk.co.quarator.iDAuth.v5.usercore.UserCore
import uk.co.quarator.iDAuth.v5.usercore.UserCoreDto
import session2.ActiveProfileId
import java.lang.reflect.Type
import java.util.HashMap

/**
 * Only classes listed in tokenClasses or keyed in typeAdapters may be read or stored;
 * checkStorable enforces this for get and saveAll.
 */
class TokenStore(
    context: FileObjectStore,
    aesCrypter: AesCrypter,
    val logger: ErrorReporter,
    state: LoadingState,
    autoSignInSyncer: AutoSignInSyncer
) : KeyValueStore {
    /**
     * Key-to-JSON map; it is loaded from the encrypted file only if it is empty at construction.
     */
    val store: LoadingState
    val gson: Gson
    /**
     * Encrypted file backend; it is read in init and written only by saveAll.
     */
    val syncer: EncryptedDataFileKeyValueStore
    /**
     * A single ContentValues reused by every syncAutoSignInData call; each call overwrites its
     * "refreshToken" entry.
     */
    val def = ContentValues()
    val contentWriter: AutoSignInSyncer

    operator fun <E : Any> get(c: Class<E>, key: String): E? {
        checkStorable(c)

        // Lookup order is the given key, then the class's canonical name, then a fixed alternative
        // key for each of five known keys. For example, get(RefreshToken, "REFRESH_TOKEN") with
        // neither of the first two present falls back to its mapped key. An unlisted key such as
        // "TOKEN_REFRESH_TIMESTAMP" logs an error and returns null when the first two lookups
        // miss.
        val contents = store[key] ?: store[c.canonicalName]
        ?: when (key) {
            "REFRESH_TOKEN" -> store["uk.co.quarator.iDAuth.g.a.c"]
            "COMSCORE_HASHED_USER_ID" -> store["uk.co.quarator.iDAuth.g.c.a"]
            "USER_CORE" -> store["uk.co.quarator.iDAuth.g.g.c"]
            "ACCESS_TOKEN" -> store["uk.co.quarator.iDAuth.g.a.a"]
            "ID_TOKEN" -> store["uk.co.quarator.iDAuth.g.a.b"]
            else -> {
                Log.e("TOKENSTORE", "Unknown key: $key")
                null
            }
        } ?: return null

        return when (c) {
            AccessToken::class.java -> {
                var accessToken: AccessToken? = null
                try {
                    // The current format is tried first; a parse error or a missing expiry (the !!
                    // throws) is swallowed so that the legacy format is tried next.
                    val atDto: AccessTokenDto = gson.fromJson(contents, AccessTokenDto::class.java)
                    accessToken = AccessToken(atDto.tokenValue, atDto.hashedUserId, atDto.expiryTimeEpochMilli!!)
                } catch (ignored: Exception) {
                }
                if (accessToken != null) {
                    return accessToken as E
                }

                var legacyAccessToken: AccessToken? = null
                try {
                    val atDto: LegacyAccessTokenDto =
                        gson.fromJson(contents, LegacyAccessTokenDto::class.java)
                    legacyAccessToken = AccessToken(atDto.tokenValue, atDto.hashedUserId, atDto.expiryTimeEpochMilli!!)
                } catch (ignored: Exception) {
                }

                // Null when neither format yields a token.
                legacyAccessToken as E?
            }
            RefreshToken::class.java -> {
                var refreshToken: RefreshToken? = null
                try {
                    val rtDto: RefreshTokenDto = gson.fromJson(contents, RefreshTokenDto::class.java)
                    refreshToken = RefreshToken(rtDto.tokenValue!!)
                } catch (ignored: Exception) {
                }
                if (refreshToken != null) {
                    return refreshToken as E
                }

                var legacyRefreshToken: RefreshToken? = null
                try {
                    val rtDto: LegacyRefreshTokenDto =
                        gson.fromJson(contents, LegacyRefreshTokenDto::class.java)
                    legacyRefreshToken = RefreshToken(rtDto.tokenValue!!)
                } catch (ignored: Exception) {
                }
                legacyRefreshToken as E?
            }
            UserCore::class.java -> {
                var toReturn: UserCore? = null
                var userCoreDto: UserCoreDto? = null
                try {
                    userCoreDto = gson.fromJson(contents, UserCoreDto::class.java)
                    // Three shapes are tried in order: current, legacy, then NewsSolmevan legacy;
                    // the first one that both parses and maps is returned.
                    toReturn = UserCoreDtoMapper.fromUserCoreDto(userCoreDto!!)
                } catch (ignored: Exception) {
                }
                if (toReturn != null) {
                    return toReturn as E
                }

                var toReturnLegacy: UserCore? = null
                var legacyUserCoreDto: LegacyUserCoreDto? = null
                try {
                    legacyUserCoreDto =
                        gson.fromJson(contents, LegacyUserCoreDto::class.java)
                    toReturnLegacy = UserCoreDtoMapper.fromLegacyUserCoreDto(legacyUserCoreDto!!)
                } catch (ignored: Exception) {
                }
                if (toReturnLegacy != null) {
                    return toReturnLegacy as E
                }

                var toReturnNewsSolmevan: UserCore? = null
                var badDto: NewsSolmevanLegacyUserCoreDto? = null
                try {
                    badDto =
                        gson.fromJson(contents, NewsSolmevanLegacyUserCoreDto::class.java)
                    toReturnNewsSolmevan = UserCoreDtoMapper.fromNewsSolmevanLegacyUserCoreDto(badDto!!)
                } catch (ignored: Exception) {
                }

                // Null if none of the three shapes works.
                toReturnNewsSolmevan as E?
            }
            IdToken::class.java -> {
                var idToken: IdToken? = null
                try {
                    val atDto: IDTokenDto = gson.fromJson(contents, IDTokenDto::class.java)
                    idToken = IdToken(atDto.tokenValue, atDto.expiryTimeEpochMilli!!)
                } catch (ignored: Exception) {
                }
                if (idToken != null) {
                    return idToken as E
                }

                var legacyIdToken: IdToken? = null
                try {
                    val atDto: LegacyIDTokenDto = gson.fromJson(contents, LegacyIDTokenDto::class.java)
                    legacyIdToken = IdToken(atDto.tokenValue, atDto.expiryTimeEpochMilli!!)
                } catch (ignored: Exception) {
                }
                legacyIdToken as E?
            }
            ComscoreHashedUserId::class.java -> {
                var comscoreHashUserId: ComscoreHashedUserId? = null
                var comscoreDto: ComscoreHashedUserIDDto? = null
                try {
                    comscoreDto = gson.fromJson(contents, ComscoreHashedUserIDDto::class.java)
                    // Both the DTO and its value must be non-null, otherwise the legacy shape is
                    // tried.
                    comscoreHashUserId = ComscoreHashedUserId(comscoreDto!!.value!!)
                } catch (ignored: Exception) {
                }
                if (comscoreHashUserId != null) {
                    return comscoreHashUserId as E
                }

                var legacyComscoreHashUserId: ComscoreHashedUserId? = null
                var legacyComscoreDto: LegacyComscoreHashedUserIDDto? = null
                try {
                    legacyComscoreDto =
                        gson.fromJson(contents, LegacyComscoreHashedUserIDDto::class.java)
                    legacyComscoreHashUserId = ComscoreHashedUserId(legacyComscoreDto!!.value!!)
                } catch (ignored: Exception) {
                }
                legacyComscoreHashUserId as E?
            }
            else -> gson.fromJson(contents, c)
        }
    }

    fun syncAutoSignInData(state: SignInOption) {

        // The refresh token is sent only when the option is ENABLE; any other option sends an
        // empty string, as does a missing token.
        val refreshToken: String = if (state == SignInOption.ENABLE) {
            this.get(RefreshToken::class.java, "REFRESH_TOKEN")?.tokenValue ?: ""
        } else {
            ""
        }
        val userCore: UserCore? = get(UserCore::class.java, "USER_CORE")
        val pseudonym: String? = userCore?.pseudonym ?: null

        val tokenRefreshTimestamp: TokenRefreshTimestamp? =
            get(TokenRefreshTimestamp::class.java, "TOKEN_REFRESH_TIMESTAMP")
        // A missing timestamp becomes 0.
        val timestamp: Long = tokenRefreshTimestamp?.value ?: 0L

        val optIn = state
        // The DTO is always sent with isOverThirteen set to false.
        val isOverThirteen = false
        val dto =
            AutoSignInUserDataDTO(refreshToken, timestamp, pseudonym, optIn, isOverThirteen)

        val userDataJson = gson.toJson(dto)
        val cV: ContentValues = def

        // The whole DTO JSON goes under the single column "refreshToken", not just the token
        // value.
        cV.put("refreshToken", userDataJson)

        // hand the user data to this app's own content provider
        val appContext: Context = contentWriter.context
        val uri = Uri.parse("content://" + appContext.packageName + "/contentProvider")
        try {
            // Insert failures, such as no matching provider, are only logged at debug level and
            // are not rethrown.
            appContext.contentResolver.insert(uri, cV)
        } catch (e: Exception) {
            Log.d("AUTO_SIGN_IN", e.message.toString())
        }
    }

    fun checkStorable(c: Class<*>) {
        // A class passes if it gets DTO handling through tokenClasses or a Gson adapter through
        // typeAdapters; anything else reports error 4212 and throws KeyValueStoreException.
        if (!tokenClasses.contains(c) && !typeAdapters.containsKey(c)) {
            logger.reportError(4212, null)
            throw KeyValueStoreException(Exception("Cannot store object of class $c"))
        }
    }

    @Throws(KeyValueStoreException::class)
    fun saveAll(items: Map<String, Any?>) {
        // check we can store all items
        for (o in items.values) {
            if (o != null) {
                // Because every value is validated before any write, a single unstorable value
                // makes saveAll throw with the map unchanged.
                checkStorable(o.javaClass)
            }
        }

        // insert to store
        for ((key, value) in items) {
            if (value != null) {
                saveValue(value, key)
            } else {
                // A null value deletes the key, so callers clear an entry by passing null.
                store.remove(key)
            }
        }

        // persist a copy of the store contents
        val storeCopy = HashMap(store)
        // The whole map is written on each call, not only the changed keys.
        syncer.write(storeCopy)
    }

    /**
     * Only the in-memory map changes here; the file is written by saveAll.
     */
    fun saveValue(o: Any, key: String) {
        // convert to dto
        var contentsObject: Any? = null
        // Token classes become their current DTOs. For any other class contentsObject stays null
        // and the object is serialized directly, using typeAdapters for ActiveProfileId and
        // TokenRefreshTimestamp.
        when (o) {
            is AccessToken -> {
                contentsObject = AccessTokenDto(o.tokenValue, o.hashedUserId, o.expiryTime)
            }
            is RefreshToken -> {
                contentsObject = RefreshTokenDto(o.tokenValue)
            }
            is UserCore -> {
                contentsObject = UserCoreDto(
                    o.displayName,
                    o.ageBracket,
                    o.postcodeArea,
                    o.pseudonym,
                    o.enablePersonalisation,
                    o.upliftNeeded,
                    o.mailVerified,
                    o.linkToParent,
                    o.hasPermissionToComment,
                    o.hasDisplayNamePermission,
                    o.expiryTime,
                    o.credential,
                    o.profileCount
                )
            }
            is IdToken -> {
                contentsObject = IDTokenDto(o.tokenValue, o.expiryTime)
            }
            is ComscoreHashedUserId -> {
                contentsObject = ComscoreHashedUserIDDto(o.value)
            }
        }

        val newValue: String
        if (contentsObject != null) {
            newValue = gson.toJson(contentsObject)
            store[key] = newValue
        } else {
            newValue = gson.toJson(o)
            store[key] = newValue
        }
    }

    companion object {
        /**
         * These classes are stored as DTOs, which saveValue builds and get parses with legacy
         * fallbacks.
         */
        val tokenClasses: List<Class<*>> = listOf(
            AccessToken::class.java,
            RefreshToken::class.java,
            UserCore::class.java,
            IdToken::class.java,
            ComscoreHashedUserId::class.java
        )
        /**
         * These adapters are registered on the Gson instance in init; their classes are stored
         * without DTO conversion.
         */
        val typeAdapters: Map<Type, TypeAdapter<*>> = mapOf(
            ActiveProfileId::class.java to ActiveProfileIdTypeAdapter(),
            TokenRefreshTimestamp::class.java to TokenRefreshTimestampTypeAdapter()
        )
    }

    init {
        val builder = GsonBuilder()

        for ((key, value) in typeAdapters) {
            builder.registerTypeAdapter(key, value)
        }

        gson = builder.create()
        // The syncer has to be built before the load below, which reads through it.
        syncer = EncryptedDataFileKeyValueStore(context, aesCrypter, logger)
        this.store = state
        this.contentWriter = autoSignInSyncer

        // populate the store map with token data
        if (this.store.isEmpty()) {
            // Loading only when the map is empty keeps entries that the passed-in state already
            // holds from being replaced.
            try {
                val loaded = syncer.read()
                this.store.clear()
                this.store.putAll(loaded)
            } catch (e1: KeyValueStoreException) {
                // A read failure leaves the map empty, so get returns null for every key until
                // saveAll writes new values.
                e1.printStackTrace()
            }
        }
    }
}
