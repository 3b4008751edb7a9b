// Stand-in for the encrypted file of androidx.security:security-crypto (not served by any registry):
// a file written and read through a Tink streaming AEAD, with the file's name as associated data.
package keysetstore;

import android.content.Context;
import com.google.crypto.tink.StreamingAead;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public final class EncryptedFile {
    public File file;
    public Context context;
    public String keysetAlias;
    public StreamingAead streamingAead;

    public OutputStream openFileOutput() throws GeneralSecurityException, IOException {
        return streamingAead.newEncryptingStream(new FileOutputStream(file), associatedData());
    }

    public Input openFileInput() throws GeneralSecurityException, IOException {
        return new Input(streamingAead.newDecryptingStream(new FileInputStream(file), associatedData()));
    }

    private byte[] associatedData() {
        return file.getName().getBytes(StandardCharsets.UTF_8);
    }

    /** An opened encrypted file: its plain text is read from decryptedStream. */
    public static final class Input {
        public final InputStream decryptedStream;

        Input(InputStream decryptedStream) {
            this.decryptedStream = decryptedStream;
        }
    }
}
