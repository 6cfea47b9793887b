/*
 * Supplies PersonalStatsRepository to Dagger from seven dependencies: repositories for puzzles,
 * courses, learning content and streaks, and DAOs for personal stats, mentor games and flows. The
 * constructor stores the providers without calling them. get resolves them all at once and passes
 * them through newInstance to the constructor in that same order.
 */
package app.garnerio.chess960.analytics;

import app.garnerio.chess960.data.CourseRepository;
import app.garnerio.chess960.data.LearnRepository;
import app.garnerio.chess960.data.PuzzleRepository;
import app.garnerio.chess960.data.StreakRepository;
import app.garnerio.chess960.data.db.FlowDao;
import app.garnerio.chess960.data.db.MentorGameDao;
import app.garnerio.chess960.data.db.PersonalStatsDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PersonalStatsRepository_Factory implements Factory<PersonalStatsRepository> {
  private final Provider<PuzzleRepository> puzzlesProvider;

  private final Provider<CourseRepository> courseProvider;

  private final Provider<LearnRepository> learnProvider;

  private final Provider<StreakRepository> streaksProvider;

  private final Provider<PersonalStatsDao> personalDaoProvider;

  private final Provider<MentorGameDao> mentorDaoProvider;

  private final Provider<FlowDao> flowDaoProvider;

  /**
   * Building this factory only stores the seven providers, so it creates none of the repositories
   * or DAOs.
   */
  public PersonalStatsRepository_Factory(Provider<PuzzleRepository> puzzlesProvider,
      Provider<CourseRepository> courseProvider, Provider<LearnRepository> learnProvider,
      Provider<StreakRepository> streaksProvider, Provider<PersonalStatsDao> personalDaoProvider,
      Provider<MentorGameDao> mentorDaoProvider, Provider<FlowDao> flowDaoProvider) {
    this.puzzlesProvider = puzzlesProvider;
    this.courseProvider = courseProvider;
    this.learnProvider = learnProvider;
    this.streaksProvider = streaksProvider;
    this.personalDaoProvider = personalDaoProvider;
    this.mentorDaoProvider = mentorDaoProvider;
    this.flowDaoProvider = flowDaoProvider;
  }

  @Override
  public PersonalStatsRepository get() {
    // Each call makes seven lookups. All the arguments have distinct types, so a mistake in their
    // order would fail to compile rather than send a dependency to the wrong parameter.
    return newInstance(puzzlesProvider.get(), courseProvider.get(), learnProvider.get(), streaksProvider.get(), personalDaoProvider.get(), mentorDaoProvider.get(), flowDaoProvider.get());
  }

  /**
   * A static creator that mirrors the constructor and takes the providers in the same order.
   */
  public static PersonalStatsRepository_Factory create(Provider<PuzzleRepository> puzzlesProvider,
      Provider<CourseRepository> courseProvider, Provider<LearnRepository> learnProvider,
      Provider<StreakRepository> streaksProvider, Provider<PersonalStatsDao> personalDaoProvider,
      Provider<MentorGameDao> mentorDaoProvider, Provider<FlowDao> flowDaoProvider) {
    return new PersonalStatsRepository_Factory(puzzlesProvider, courseProvider, learnProvider, streaksProvider, personalDaoProvider, mentorDaoProvider, flowDaoProvider);
  }

  /**
   * Skips the providers for callers that already hold every dependency, and each call returns a
   * new repository.
   */
  public static PersonalStatsRepository newInstance(PuzzleRepository puzzles,
      CourseRepository course, LearnRepository learn, StreakRepository streaks,
      PersonalStatsDao personalDao, MentorGameDao mentorDao, FlowDao flowDao) {
    return new PersonalStatsRepository(puzzles, course, learn, streaks, personalDao, mentorDao, flowDao);
  }
}
