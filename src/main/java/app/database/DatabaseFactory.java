/*
 * Open-helper factory that passes each configuration to the wrapped DefaultPlayerComponents
 * factory and wraps the helper it returns in a RecoveringDatabase.
 */
package app.database;

import androidx.annotation.NonNull;

import l4.g_2;
import l4.h_2;
import l4.i_2;

import uk.co.quarator.smpan.DefaultPlayerComponents;

public final class DatabaseFactory implements h_2 {
  public final h_2 factory;

  public DatabaseFactory(@NonNull DefaultPlayerComponents factory) {
    this.factory = factory;
  }

  @NonNull
  @Override
  public final i_2 create(@NonNull g_2 config) {
    return new RecoveringDatabase(factory.create(config));
  }
}
