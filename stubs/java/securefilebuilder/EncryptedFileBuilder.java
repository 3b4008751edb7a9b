// Stand-in for the encrypted-file builder of androidx.security:security-crypto (not served by any
// registry): the settings an encrypted file is made from (its keyset lives in shared preferences).
package securefilebuilder;

import android.content.Context;
import java.io.File;
import securefile.FileEncryptionScheme;

public final class EncryptedFileBuilder {
    public final File file;
    public final Context context;
    public final String masterKeyAlias;
    public final FileEncryptionScheme encryptionScheme;
    public String keysetPrefName = "auth_toolkit_encrypted_file_keyset_prefs";
    public String keysetAlias = "auth_toolkit_encrypted_file_keyset";

    public EncryptedFileBuilder(File file, Context context, String masterKeyAlias, FileEncryptionScheme encryptionScheme) {
        this.file = file;
        this.context = context.getApplicationContext();
        this.masterKeyAlias = masterKeyAlias;
        this.encryptionScheme = encryptionScheme;
    }
}
