/*
 * Builds PersonalStatsViewModel instances for Dagger. It holds one provider for the stats
 * repository and one for the tracker. Nothing is fetched until get(), which takes a value from
 * each provider and hands both to newInstance(), the only place that calls the view model
 * constructor.
 */
package app.garnerio.chess960.ui.screens.stats;

import app.garnerio.chess960.analytics.PersonalStatsRepository;
import app.garnerio.chess960.analytics.PersonalStatsTracker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PersonalStatsViewModel_Factory implements Factory<PersonalStatsViewModel> {
  private final Provider<PersonalStatsRepository> repositoryProvider;

  private final Provider<PersonalStatsTracker> trackerProvider;

  public PersonalStatsViewModel_Factory(Provider<PersonalStatsRepository> repositoryProvider,
      Provider<PersonalStatsTracker> trackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public PersonalStatsViewModel get() {
    // Asks the repository provider first and the tracker provider second, then constructs a new
    // view model, so each call returns a separate instance.
    return newInstance(repositoryProvider.get(), trackerProvider.get());
  }

  public static PersonalStatsViewModel_Factory create(
      Provider<PersonalStatsRepository> repositoryProvider,
      Provider<PersonalStatsTracker> trackerProvider) {
    return new PersonalStatsViewModel_Factory(repositoryProvider, trackerProvider);
  }

  public static PersonalStatsViewModel newInstance(PersonalStatsRepository repository,
      PersonalStatsTracker tracker) {
    return new PersonalStatsViewModel(repository, tracker);
  }
}
