/*
 * Keeps a string-to-string map as encrypted JSON in a single file. write serialises the whole map
 * with Gson, encrypts it and overwrites the file; read decrypts the file and parses it back. read
 * creates an empty encrypted file first if none exists. Crypto and I/O failures are reported with
 * code 4213 and rethrown inside KeyValueStoreException. Unparseable JSON is reported with code
 * 4206, the file is replaced by an empty one and an empty map is returned.
 */
package uk.co.quarator.iDAuth.v5.simplestore;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.crypto.AesCrypter;
import app.crypto.CryptoException;
import auth.toolkit.ErrorReporter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class EncryptedDataFileKeyValueStore {
  public final AesCrypter cipher;
  public final FileObjectStore file;
  public final ErrorReporter logger;

  public EncryptedDataFileKeyValueStore(final FileObjectStore dataFile, final AesCrypter encryptionCipher, final ErrorReporter logger) {
    file = dataFile;
    cipher = encryptionCipher;
    this.logger = logger;
  }

  public final Map<String, String> read() throws KeyValueStoreException {
    final ErrorReporter errorreporter = logger;
    try {
      // On first use there is no file yet, so an empty map is written first; decryption then
      // always reads a file that write produced.
      if (!file.directory.exists()) {
        write(new HashMap<>());
      }
      // Decrypted bytes are turned into text with the platform default charset, matching the plain
      // getBytes() call in write.
      final String json = new String(cipher.decrypt(file.readBytes()));
      final Type type = new TypeToken<Map<String, String>>() {
      }.getType();
      return (Map<String, String>) new Gson().fromJson(json, TypeToken.get(type));
    } catch (final CryptoException e) {
      errorreporter.reportError(4213, e.getLocalizedMessage());
      throw new KeyValueStoreException(e);
    } catch (final IOException e2) {
      errorreporter.reportError(4213, e2.getLocalizedMessage());
      throw new KeyValueStoreException(e2);
    } catch (final JsonSyntaxException e3) {
      // Unreadable contents: drop the file and start over with an empty store
      if (errorreporter != null) {
        errorreporter.reportError(4206, e3.getLocalizedMessage());
      }
      // The unreadable file is deleted and rewritten as an empty map, so the next read succeeds. A
      // fresh empty map is returned directly rather than read back from disk.
      file.directory.delete();
      if (!file.directory.exists()) {
        write(new HashMap<>());
      }
      return new LinkedTreeMap(true);
    }
  }

  /**
   * Replaces the whole file on every call, so the caller must pass the complete map, not only
   * changed keys. The stream is closed in finally even if the write throws.
   */
  public final void write(final HashMap data) throws KeyValueStoreException {
    final ErrorReporter errorreporter = logger;
    try {
      final byte[] encrypt = cipher.encrypt(new Gson().toJson(data).getBytes());
      final FileOutputStream fileOutputStream = new FileOutputStream(file.directory);
      try {
        fileOutputStream.write(encrypt);
      } finally {
        fileOutputStream.close();
      }
    } catch (final CryptoException e) {
      errorreporter.reportError(4213, e.getLocalizedMessage());
      throw new KeyValueStoreException(e);
    } catch (final IOException e2) {
      errorreporter.reportError(4213, e2.getLocalizedMessage());
      throw new KeyValueStoreException(e2);
    }
  }
}
