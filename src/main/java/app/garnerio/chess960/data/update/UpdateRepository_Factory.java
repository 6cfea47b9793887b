/*
 * Creates UpdateRepository instances from a preferences DataStore. get() asks its provider for the
 * store on each call and passes it to newInstance, which is a bare constructor call.
 */
package app.garnerio.chess960.data.update;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public UpdateRepository_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public UpdateRepository get() {
    // A scoped DataStore provider makes every repository created here read and write the same
    // store.
    return newInstance(dataStoreProvider.get());
  }

  public static UpdateRepository_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new UpdateRepository_Factory(dataStoreProvider);
  }

  public static UpdateRepository newInstance(DataStore<Preferences> dataStore) {
    return new UpdateRepository(dataStore);
  }
}
