// Stand-in for the file encryption scheme of androidx.security:security-crypto (not served by any
// registry): the Tink streaming-AEAD key template a file's keyset is made with.
package securefile;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeyTemplates;
import java.security.GeneralSecurityException;

public enum FileEncryptionScheme {
    AES256_GCM_HKDF_4KB("AES256_GCM_HKDF_4KB");

    private final String templateName;

    FileEncryptionScheme(String templateName) {
        this.templateName = templateName;
    }

    public KeyTemplate getKeyTemplate() throws GeneralSecurityException {
        return KeyTemplates.get(templateName);
    }
}
