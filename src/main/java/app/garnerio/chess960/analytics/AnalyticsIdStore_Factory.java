/*
 * Builds AnalyticsIdStore instances for Dagger: get asks the stored provider for a DataStore of
 * preferences and passes it to newInstance, which calls the constructor.
 */
package app.garnerio.chess960.analytics;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsIdStore_Factory implements Factory<AnalyticsIdStore> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public AnalyticsIdStore_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public AnalyticsIdStore get() {
    // Each call constructs a new AnalyticsIdStore around whatever DataStore the provider returns
    // at that moment.
    return newInstance(dataStoreProvider.get());
  }

  public static AnalyticsIdStore_Factory create(Provider<DataStore<Preferences>> dataStoreProvider) {
    return new AnalyticsIdStore_Factory(dataStoreProvider);
  }

  public static AnalyticsIdStore newInstance(DataStore<Preferences> dataStore) {
    return new AnalyticsIdStore(dataStore);
  }
}
