package app.database;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import l4.c_2;
import l4.i_2;

/**
 * Wraps an open helper so that opening the database is retried. If the last attempt fails
 * with SQLITE_CANTOPEN, the database file is deleted before one final try.
 */
public final class RecoveringDatabase implements i_2 {

  public final i_2 delegate;

  public RecoveringDatabase(
      @NonNull
      final i_2 delegate
  ) {
    this.delegate = delegate;
  }

  @Override
  public void setWriteAheadLoggingEnabled(boolean enabled) {
    delegate.setWriteAheadLoggingEnabled(enabled);
  }

  @Override
  public void close() throws IOException {
    delegate.close();
  }

  @Nullable
  @Override
  public String getDatabaseName() {
    return delegate.getDatabaseName();
  }

  @NonNull
  @Override
  public c_2 getWritableDatabase() {
    return openDatabase(true);
  }

  @NonNull
  @Override
  public c_2 getReadableDatabase() {
    return openDatabase(false);
  }

  /**
   * Makes at most four open attempts: two in the loop, a third, then a last one after an optional
   * file deletion. Only the last failure reaches the caller.
   */
  public final c_2 openDatabase(final boolean writable) {
    i_2 delegate = this.delegate;

    // Read once; a null name skips both the directory step and the file deletion.
    String dbName = delegate.getDatabaseName();

    // Make sure the directory of the database file exists.
    if (dbName != null) {
      File file = new File(delegate.getDatabaseName());
      File parentDir = file.getParentFile();
      // The mkdirs result is ignored; if the folder still cannot be made, the open attempts below
      // report the failure.
      if (parentDir != null && !parentDir.exists()) {
        //noinspection ResultOfMethodCallIgnored
        parentDir.mkdirs();
      }
    }

    // Try twice, closing and pausing after each failure.
    for (int i = 0; i < 2; i++) {
      try {
        return writable
            ? delegate.getWritableDatabase()
            : delegate.getReadableDatabase();
      } catch (Exception e) {
        try {
          // Closes the helper between attempts. A failure while closing is swallowed so it cannot
          // hide the open failure.
          this.close();
        } catch (Exception ignored) {
        }
        // The first two failures add 600 ms of waiting in total before the third try.
        SystemClock.sleep(300L);
      }
    }

    try {
      return writable
          ? delegate.getWritableDatabase()
          : delegate.getReadableDatabase();
    } catch (Exception e) {
      try {
        this.close();
      } catch (Exception ignored) {
      }

      // With no database name there is no file to delete, so the third failure is rethrown wrapped
      // in a RuntimeException.
      if (dbName == null) {
        throw new RuntimeException(e);
      }

      // The cantopen error may be the failure itself or its cause; either way the file is deleted.
      SQLiteCantOpenDatabaseException exn = null;
      // The cause is checked first, so a cantopen cause wins over the outer exception.
      if (e.getCause() instanceof SQLiteCantOpenDatabaseException) {
        exn = (SQLiteCantOpenDatabaseException) e.getCause();
      } else if (e instanceof SQLiteCantOpenDatabaseException) {
        exn = (SQLiteCantOpenDatabaseException) e;
      }

      if (exn != null) {
        String message = exn.getMessage();

        // Deletion happens only for this exact message prefix; any other cantopen message goes
        // straight to the last attempt.
        if (message != null && message.startsWith("unknown error (code 14 SQLITE_CANTOPEN)")) {
          String n = delegate.getDatabaseName();
          // Deleting the file discards all data stored in this database.
          if (n != null) {
            File file = new File(n);
            try {
              //noinspection ResultOfMethodCallIgnored
              file.delete();
            } catch (Exception ee) {
              // Not much we can do.
            }
          }
        }
      }
      // Last attempt; any failure here propagates.
      return writable
          ? delegate.getWritableDatabase()
          : delegate.getReadableDatabase();
    }
  }
}
