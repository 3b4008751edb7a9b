/*
 * Wraps a File as a map key whose equality and hash delegate to File, so two keys for the same
 * abstract pathname match.
 */
package app.storage2;

import java.io.File;

public final class FileKey {

    public final File file;

    public FileKey(File file) {
        this.file = file;
    }

    @Override
    public final boolean equals(Object o) {
        return o != null && o instanceof FileKey && file.equals(((FileKey) o).file);
    }

    @Override
    public final int hashCode() {
        return file.hashCode();
    }
}
