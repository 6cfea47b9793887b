/*
 * Builds TrainingViewModel instances for Dagger from a character repository provider and a mentor
 * game DAO provider. Nothing is fetched until get(), which takes one value from each provider and
 * passes both to newInstance(), the only place that calls the view model constructor.
 */
package app.garnerio.chess960.ui.screens.training;

import app.garnerio.chess960.data.CharacterRepository;
import app.garnerio.chess960.data.db.MentorGameDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TrainingViewModel_Factory implements Factory<TrainingViewModel> {
  private final Provider<CharacterRepository> characterRepositoryProvider;

  private final Provider<MentorGameDao> mentorGameDaoProvider;

  public TrainingViewModel_Factory(Provider<CharacterRepository> characterRepositoryProvider,
      Provider<MentorGameDao> mentorGameDaoProvider) {
    this.characterRepositoryProvider = characterRepositoryProvider;
    this.mentorGameDaoProvider = mentorGameDaoProvider;
  }

  @Override
  public TrainingViewModel get() {
    // Asks the character repository provider first and the DAO provider second, then constructs a
    // new view model, so no two calls share an instance.
    return newInstance(characterRepositoryProvider.get(), mentorGameDaoProvider.get());
  }

  public static TrainingViewModel_Factory create(
      Provider<CharacterRepository> characterRepositoryProvider,
      Provider<MentorGameDao> mentorGameDaoProvider) {
    return new TrainingViewModel_Factory(characterRepositoryProvider, mentorGameDaoProvider);
  }

  public static TrainingViewModel newInstance(CharacterRepository characterRepository,
      MentorGameDao mentorGameDao) {
    return new TrainingViewModel(characterRepository, mentorGameDao);
  }
}
