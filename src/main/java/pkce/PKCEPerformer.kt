/*
 * Generates a fresh PKCE code verifier and its SHA-256 challenge once per instance, in the
 * constructor.
 */
package pkce

import android.util.Base64
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import uk.co.quarator.iDAuth.v5.usercore.UserCoreListener

data class PKCEPerformer(private val base64UrlSafeEncoder: UserCoreListener) {

    val codeVerifier: String
    val codeChallenge: String

    init {
        val genCodeVerifier = ByteArray(32)
        SecureRandom().nextBytes(genCodeVerifier)
        // 32 random bytes encode to 43 URL-safe characters, with padding and line breaks removed.
        codeVerifier = Base64.encodeToString(genCodeVerifier, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
        val bytes = codeVerifier.toByteArray(Charset.forName("US-ASCII"))
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()
        // The 32-byte digest of the verifier's ASCII bytes likewise encodes to 43 characters.
        codeChallenge = Base64.encodeToString(digest, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
    }
}
