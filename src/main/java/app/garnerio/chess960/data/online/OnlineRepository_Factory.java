/*
 * Creates OnlineRepository instances backed by a preferences DataStore. get() requests the store
 * from its provider on every call and forwards it to newInstance, which calls the constructor
 * directly.
 */
package app.garnerio.chess960.data.online;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnlineRepository_Factory implements Factory<OnlineRepository> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public OnlineRepository_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public OnlineRepository get() {
    // The repository keeps whatever DataStore the provider returns, so if that provider is scoped,
    // every repository built here works on one shared store.
    return newInstance(dataStoreProvider.get());
  }

  public static OnlineRepository_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new OnlineRepository_Factory(dataStoreProvider);
  }

  public static OnlineRepository newInstance(DataStore<Preferences> dataStore) {
    return new OnlineRepository(dataStore);
  }
}
