/*
 * Encrypts and decrypts byte arrays with AES under a key derived by PBKDF2 from the configured app
 * key, salted with the device's android_id. Both cipher methods cast their source to AesCrypter
 * and ask that object for the key. deriveKey then casts its own source to an AesCrypter, whose
 * source must be an AndroidContext, to reach a content resolver. The derived key is kept in a
 * static field that every instance shares.
 */
package app.crypto;

import android.content.Context;
import android.provider.Settings;

import app.context.AndroidContext;
import app.holder.AppConfig;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;


public final class AesCrypter {

    // The key derived last, shared by every cipher in the process.
    private static SecretKey secretKey;

    public final Object source;

    public AesCrypter(AesCrypter source) {
        this.source = source;
    }

    /**
     * Any JCE failure is wrapped in CryptoException, but the IllegalStateException thrown by
     * deriveKey for a missing app key passes through unwrapped.
     */
    public final byte[] decrypt(byte[] encryptedBytes) throws CryptoException {
        try {
            SecretKey key = ((AesCrypter) this.source).deriveKey();
            // Plain "AES" leaves the mode and padding to the provider's default, so encrypt and
            // decrypt must run on the same provider to match.
            Cipher c = Cipher.getInstance("AES");
            // 2 is Cipher.DECRYPT_MODE.
            c.init(2, key);
            return c.doFinal(encryptedBytes);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | BadPaddingException | NoSuchPaddingException | IllegalBlockSizeException e) {
            throw new CryptoException("failed to decrypt", e);
        }
    }

    public final byte[] encrypt(byte[] information) throws CryptoException {
        try {
            SecretKey key = ((AesCrypter) this.source).deriveKey();
            Cipher c = Cipher.getInstance("AES");
            // 1 is Cipher.ENCRYPT_MODE.
            c.init(1, key);
            return c.doFinal(information);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException | NoSuchPaddingException e) {
            throw new CryptoException("failed to encrypt", e);
        }
    }

    public final SecretKey deriveKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        String appKey = AppConfig.appKey;
        if (appKey == null) {
            throw new IllegalStateException("App key not set!");
        }

        // The device's android_id serves as the salt
        byte[] deviceKey = Settings.Secure.getString(
                ((AndroidContext) ((AesCrypter) this.source).source).source.getContentResolver(),
                "android_id").getBytes();

        // appKey is non-null here and String.equals(null) is false, so this test always passes and
        // every call derives the key again, overwriting the shared field.
        if ((secretKey == null
                || !appKey.equals(null)
                || !Arrays.equals(null, deviceKey))) {

            // 1024 PBKDF2 iterations and a 256-bit output, so the result is a 32-byte AES-256 key.
            int length = 1024;
            int length2 = 256;

            KeySpec pbeKeySpec = new PBEKeySpec(appKey.toCharArray(), deviceKey, length, length2);
            // The derived bytes are the AES key; the JVM's AES cipher takes only a key marked AES.
            secretKey = new SecretKeySpec(SecretKeyFactory
                    .getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(pbeKeySpec).getEncoded(), "AES");
        }

        return secretKey;
    }

    public AesCrypter(Context context) {
        this.source = new AndroidContext(context);
    }

}
