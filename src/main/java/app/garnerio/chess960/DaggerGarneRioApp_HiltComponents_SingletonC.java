/*
 * Builds and wires the app's object graph as a tree of Dagger component scopes: application,
 * retained activity, activity, fragment, view, view model and service, where each scope keeps
 * references to its ancestors. Application-wide objects are created on first request by numbered
 * switching providers wrapped in DoubleCheck or SingleCheck, so each is built once and then
 * shared. View models and data access objects are built anew on every request. Dependencies are
 * resolved when get() runs, not in field order, so every provider field must be assigned before
 * any get() call. Hilt reads the view model maps and the worker map from here to create view
 * models and WorkManager workers by class.
 */
package app.garnerio.chess960;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.garnerio.chess960.analytics.AnalyticsIdStore;
import app.garnerio.chess960.analytics.AnalyticsLifecycleObserver;
import app.garnerio.chess960.analytics.AnalyticsTracker;
import app.garnerio.chess960.analytics.AnalyticsUploadScheduler;
import app.garnerio.chess960.analytics.AnalyticsUploader;
import app.garnerio.chess960.analytics.AnalyticsViewModel;
import app.garnerio.chess960.analytics.AnalyticsViewModel_HiltModules;
import app.garnerio.chess960.analytics.AnalyticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.analytics.AnalyticsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.analytics.AnalyticsWorker;
import app.garnerio.chess960.analytics.AnalyticsWorker_AssistedFactory;
import app.garnerio.chess960.analytics.PersonalStatsRepository;
import app.garnerio.chess960.analytics.PersonalStatsTracker;
import app.garnerio.chess960.core.GameHandoff;
import app.garnerio.chess960.core.SoundPlayer;
import app.garnerio.chess960.data.CharacterLinesRepository;
import app.garnerio.chess960.data.CharacterRepository;
import app.garnerio.chess960.data.CourseRepository;
import app.garnerio.chess960.data.InstallReferrerHandler;
import app.garnerio.chess960.data.LearnRepository;
import app.garnerio.chess960.data.MorningRepository;
import app.garnerio.chess960.data.PackStore;
import app.garnerio.chess960.data.PuzzleRepository;
import app.garnerio.chess960.data.SettingsRepository;
import app.garnerio.chess960.data.StreakRepository;
import app.garnerio.chess960.data.analysis.AnalysisRepository;
import app.garnerio.chess960.data.course.CourseReminderScheduler;
import app.garnerio.chess960.data.course.CourseReminderWorker;
import app.garnerio.chess960.data.course.CourseReminderWorker_AssistedFactory;
import app.garnerio.chess960.data.db.AnalyticsDao;
import app.garnerio.chess960.data.db.CourseDao;
import app.garnerio.chess960.data.db.FlowDao;
import app.garnerio.chess960.data.db.LessonProgressDao;
import app.garnerio.chess960.data.db.MentorGameDao;
import app.garnerio.chess960.data.db.PersonalStatsDao;
import app.garnerio.chess960.data.db.PuzzleDao;
import app.garnerio.chess960.data.db.RsDatabase;
import app.garnerio.chess960.data.online.OnlineRepository;
import app.garnerio.chess960.data.update.ApkUpdateInstaller;
import app.garnerio.chess960.data.update.StubPlayUpdateLauncher;
import app.garnerio.chess960.data.update.UpdateRepository;
import app.garnerio.chess960.di.AppModule_ProvideAnalyticsDaoFactory;
import app.garnerio.chess960.di.AppModule_ProvideAnalyticsScopeFactory;
import app.garnerio.chess960.di.AppModule_ProvideCourseDaoFactory;
import app.garnerio.chess960.di.AppModule_ProvideDatabaseFactory;
import app.garnerio.chess960.di.AppModule_ProvideFlowDaoFactory;
import app.garnerio.chess960.di.AppModule_ProvideLessonProgressDaoFactory;
import app.garnerio.chess960.di.AppModule_ProvideMentorGameDaoFactory;
import app.garnerio.chess960.di.AppModule_ProvidePersonalStatsDaoFactory;
import app.garnerio.chess960.di.AppModule_ProvidePuzzleDaoFactory;
import app.garnerio.chess960.di.AppModule_ProvideSettingsDataStoreFactory;
import app.garnerio.chess960.engine.CharacterEngine;
import app.garnerio.chess960.engine.EngineService;
import app.garnerio.chess960.engine.analysis.GameAnalyzer;
import app.garnerio.chess960.flow.FlowRepository;
import app.garnerio.chess960.learn.commentary.CommentaryControllerFactory;
import app.garnerio.chess960.ui.DeepLinkViewModel;
import app.garnerio.chess960.ui.DeepLinkViewModel_HiltModules;
import app.garnerio.chess960.ui.DeepLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.DeepLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel;
import app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.arena.ArenaListViewModel;
import app.garnerio.chess960.ui.screens.arena.ArenaListViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.arena.ArenaListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.arena.ArenaListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.arena.ArenaLobbyViewModel;
import app.garnerio.chess960.ui.screens.arena.ArenaLobbyViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.arena.ArenaLobbyViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.arena.ArenaLobbyViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.arena.SpectateViewModel;
import app.garnerio.chess960.ui.screens.arena.SpectateViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.arena.SpectateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.arena.SpectateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.challenge.ChallengeViewModel;
import app.garnerio.chess960.ui.screens.challenge.ChallengeViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.challenge.ChallengeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.challenge.ChallengeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.challenge.JoinChallengeViewModel;
import app.garnerio.chess960.ui.screens.challenge.JoinChallengeViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.challenge.JoinChallengeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.challenge.JoinChallengeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.course.CourseViewModel;
import app.garnerio.chess960.ui.screens.course.CourseViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.course.CourseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.course.CourseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.enginegame.EngineGameViewModel;
import app.garnerio.chess960.ui.screens.enginegame.EngineGameViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.enginegame.EngineGameViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.enginegame.EngineGameViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.flow.FlowViewModel;
import app.garnerio.chess960.ui.screens.flow.FlowViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.flow.FlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.flow.FlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.game.GameViewModel;
import app.garnerio.chess960.ui.screens.game.GameViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.game.GameViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.game.GameViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.learn.ChapterViewModel;
import app.garnerio.chess960.ui.screens.learn.ChapterViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.learn.ChapterViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.learn.ChapterViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.learn.LearnMapViewModel;
import app.garnerio.chess960.ui.screens.learn.LearnMapViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.learn.LearnMapViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.learn.LearnMapViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.learn.LessonViewModel;
import app.garnerio.chess960.ui.screens.learn.LessonViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.learn.LessonViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.learn.LessonViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.morning.MorningViewModel;
import app.garnerio.chess960.ui.screens.morning.MorningViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.morning.MorningViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.morning.MorningViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel;
import app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.online.OnlineGameViewModel;
import app.garnerio.chess960.ui.screens.online.OnlineGameViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.online.OnlineGameViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.online.OnlineGameViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.online.OnlineSearchViewModel;
import app.garnerio.chess960.ui.screens.online.OnlineSearchViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.online.OnlineSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.online.OnlineSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.profile.FriendsViewModel;
import app.garnerio.chess960.ui.screens.profile.FriendsViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.profile.FriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.profile.FriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.profile.ProfileViewModel;
import app.garnerio.chess960.ui.screens.profile.ProfileViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.profile.ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.profile.ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.profile.ReplayViewModel;
import app.garnerio.chess960.ui.screens.profile.ReplayViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.profile.ReplayViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.profile.ReplayViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleHubViewModel;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleHubViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.settings.SettingsViewModel;
import app.garnerio.chess960.ui.screens.settings.SettingsViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.settings.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.settings.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.stats.PersonalStatsViewModel;
import app.garnerio.chess960.ui.screens.stats.PersonalStatsViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.stats.PersonalStatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.stats.PersonalStatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.training.SparringViewModel;
import app.garnerio.chess960.ui.screens.training.SparringViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.training.SparringViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.training.SparringViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.screens.training.TrainingViewModel;
import app.garnerio.chess960.ui.screens.training.TrainingViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.training.TrainingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.screens.training.TrainingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import app.garnerio.chess960.ui.update.UpdateViewModel;
import app.garnerio.chess960.ui.update.UpdateViewModel_HiltModules;
import app.garnerio.chess960.ui.update.UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import app.garnerio.chess960.ui.update.UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

/**
 * Root of the component tree. The constructor is private and the class holds no state, so
 * builder() is the only way to reach SingletonCImpl from outside.
 */
public final class DaggerGarneRioApp_HiltComponents_SingletonC {
  private DaggerGarneRioApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder on each call. Two separate builds yield two independent graphs, each
   * with its own cached database object, DataStore and repositories, because all caching lives in
   * the SingletonCImpl instance.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the root component requires. The module supplies the application
   * Context that every context-taking binding reads.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * A null argument fails at once with NullPointerException from checkNotNull, not later at
     * build(). Calling this twice keeps the second module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Throws IllegalStateException if applicationContextModule was never set. Otherwise it only
     * assigns lazy provider fields, so no database, DataStore or repository exists until something
     * first asks for it.
     */
    public GarneRioApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the retained-activity scope under the singleton component it was created from. The
   * SavedStateHandleHolder is mandatory. The resulting component outlives single activity
   * instances, and view model components hang off it.
   */
  private static final class ActivityRetainedCBuilder implements GarneRioApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with NullPointerException rather than at build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public GarneRioApp_HiltComponents.ActivityRetainedC build() {
      // If the holder setter was skipped, this throws IllegalStateException and no component is
      // created.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Carries both ancestor scopes, so the new activity component can reach singleton providers and
   * can create view model components under the same retained scope.
   */
  private static final class ActivityCBuilder implements GarneRioApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects null immediately. The activity itself is then only checked in build() and passed
      // to the constructor.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public GarneRioApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment scope beneath a specific activity scope. All three ancestors are passed on,
   * so the fragment can delegate view model lookups to its activity.
   */
  private static final class FragmentCBuilder implements GarneRioApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public GarneRioApp_HiltComponents.FragmentC build() {
      // Throws IllegalStateException when fragment(...) was skipped. The fragment is handed to the
      // constructor only as a parameter.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the scope for a view that belongs to a fragment. It differs from ViewCBuilder only in
   * also keeping the fragment ancestor.
   */
  private static final class ViewWithFragmentCBuilder implements GarneRioApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GarneRioApp_HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException if no view was supplied.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the scope for a view attached directly to an activity, with no fragment ancestor.
   */
  private static final class ViewCBuilder implements GarneRioApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GarneRioApp_HiltComponents.ViewC build() {
      // Throws IllegalStateException when view(...) was skipped.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one view model component. Both the SavedStateHandle and the ViewModelLifecycle must be
   * set, in either order, before build().
   */
  private static final class ViewModelCBuilder implements GarneRioApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public GarneRioApp_HiltComponents.ViewModelC build() {
      // Both requirement checks run before construction. A missing handle is reported first even
      // when the lifecycle is also missing.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Service scope whose only ancestor is the singleton component. Services can therefore reach
   * application-wide objects but nothing from activity or view model scopes.
   */
  private static final class ServiceCBuilder implements GarneRioApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public GarneRioApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Scope for fragment-owned views. In the shown code it declares no providers or injection
   * methods of its own and only keeps references to its four ancestors.
   */
  private static final class ViewWithFragmentCImpl extends GarneRioApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment scope. Its own bindings are limited to the view model factory lookup, which it
   * forwards to its activity, and to a builder for child view scopes.
   */
  private static final class FragmentCImpl extends GarneRioApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Self reference, passed as the parent when viewWithFragmentComponentBuilder creates a child
     * builder.
     */
    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity, so fragment view models use the same key map and the same
     * retained scope as the activity's. Both therefore receive the same singleton objects.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Returns a new builder on each call. Every fragment-owned view gets its own
     * ViewWithFragmentCImpl.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Scope for views attached directly to an activity. It only keeps ancestor references and adds
   * no providers in the shown code.
   */
  private static final class ViewCImpl extends GarneRioApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity scope. It performs MainActivity field injection and builds the view model factory
   * objects Hilt uses for this activity and its fragments.
   */
  private static final class ActivityCImpl extends GarneRioApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Public entry point required by the activity component interface. The work happens in the
     * private helper so that a value can be returned.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Creates a new factory object on each call, pairing a fresh key map with a new
     * ViewModelCBuilder. The builder is tied to the retained component, not to this activity, so
     * view models created through it are scoped above any single activity instance.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists the 29 view model classes by class-name string. LazyClassKeyMap matches Class lookups
     * against those names. The 29 passed to newMapBuilder is the expected entry count, equal to
     * the puts below. This map must name the same classes as getHiltViewModelMap, since both are
     * consulted for the same view model class.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(MapBuilder.<String, Boolean>newMapBuilder(29).put(AnalysisViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AnalysisViewModel_HiltModules.KeyModule.provide()).put(AnalyticsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AnalyticsViewModel_HiltModules.KeyModule.provide()).put(ArenaListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArenaListViewModel_HiltModules.KeyModule.provide()).put(ArenaLobbyViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArenaLobbyViewModel_HiltModules.KeyModule.provide()).put(ChallengeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChallengeViewModel_HiltModules.KeyModule.provide()).put(ChapterViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChapterViewModel_HiltModules.KeyModule.provide()).put(CourseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CourseViewModel_HiltModules.KeyModule.provide()).put(DeepLinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeepLinkViewModel_HiltModules.KeyModule.provide()).put(EngineGameViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EngineGameViewModel_HiltModules.KeyModule.provide()).put(FlowViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FlowViewModel_HiltModules.KeyModule.provide()).put(FriendsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FriendsViewModel_HiltModules.KeyModule.provide()).put(GameViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, GameViewModel_HiltModules.KeyModule.provide()).put(JoinChallengeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, JoinChallengeViewModel_HiltModules.KeyModule.provide()).put(LearnMapViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LearnMapViewModel_HiltModules.KeyModule.provide()).put(LessonViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LessonViewModel_HiltModules.KeyModule.provide()).put(MorningViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MorningViewModel_HiltModules.KeyModule.provide()).put(OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnboardingViewModel_HiltModules.KeyModule.provide()).put(OnlineGameViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnlineGameViewModel_HiltModules.KeyModule.provide()).put(OnlineSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnlineSearchViewModel_HiltModules.KeyModule.provide()).put(PersonalStatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersonalStatsViewModel_HiltModules.KeyModule.provide()).put(ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ProfileViewModel_HiltModules.KeyModule.provide()).put(PuzzleHubViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PuzzleHubViewModel_HiltModules.KeyModule.provide()).put(PuzzleSolveViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PuzzleSolveViewModel_HiltModules.KeyModule.provide()).put(ReplayViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReplayViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SparringViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SparringViewModel_HiltModules.KeyModule.provide()).put(SpectateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SpectateViewModel_HiltModules.KeyModule.provide()).put(TrainingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TrainingViewModel_HiltModules.KeyModule.provide()).put(UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UpdateViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder per call. Each builder yields its own ViewModelCImpl with its own
      // SavedStateHandle.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // New builder per call, so each fragment gets its own FragmentCImpl under this activity.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each value comes from a DoubleCheck provider, so MainActivity receives the same
     * InstallReferrerHandler, SettingsRepository and AnalyticsTracker as every other consumer. If
     * the tracker is first created here, its database, DataStore, id store, upload scheduler and
     * coroutine scope are built in the same call.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectInstallReferrerHandler(instance, singletonCImpl.installReferrerHandlerProvider.get());
      MainActivity_MembersInjector.injectSettingsRepository(instance, singletonCImpl.settingsRepositoryProvider.get());
      MainActivity_MembersInjector.injectAnalyticsTracker(instance, singletonCImpl.analyticsTrackerProvider.get());
      return instance;
    }
  }

  /**
   * View model scope. One instance holds one SavedStateHandle and 29 unscoped providers, and Hilt
   * looks those providers up by class through getHiltViewModelMap.
   */
  private static final class ViewModelCImpl extends GarneRioApp_HiltComponents.ViewModelC {
    /**
     * Shared by every view model from this component that takes a handle, ten of the 29 cases: ids
     * 3, 5, 11, 12, 14, 17, 22, 23, 25 and 26. The providers read it when get() runs.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Field initializers run before the constructor body, so this self reference is already set
     * when initialize passes it to each SwitchingProvider.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of these providers is wrapped in DoubleCheck, so each get() constructs a new view
     * model. Any caching of the returned instance happens outside this component.
     */
    Provider<AnalysisViewModel> analysisViewModelProvider;

    Provider<AnalyticsViewModel> analyticsViewModelProvider;

    Provider<ArenaListViewModel> arenaListViewModelProvider;

    Provider<ArenaLobbyViewModel> arenaLobbyViewModelProvider;

    Provider<ChallengeViewModel> challengeViewModelProvider;

    Provider<ChapterViewModel> chapterViewModelProvider;

    Provider<CourseViewModel> courseViewModelProvider;

    Provider<DeepLinkViewModel> deepLinkViewModelProvider;

    Provider<EngineGameViewModel> engineGameViewModelProvider;

    Provider<FlowViewModel> flowViewModelProvider;

    Provider<FriendsViewModel> friendsViewModelProvider;

    Provider<GameViewModel> gameViewModelProvider;

    Provider<JoinChallengeViewModel> joinChallengeViewModelProvider;

    Provider<LearnMapViewModel> learnMapViewModelProvider;

    Provider<LessonViewModel> lessonViewModelProvider;

    Provider<MorningViewModel> morningViewModelProvider;

    Provider<OnboardingViewModel> onboardingViewModelProvider;

    Provider<OnlineGameViewModel> onlineGameViewModelProvider;

    Provider<OnlineSearchViewModel> onlineSearchViewModelProvider;

    Provider<PersonalStatsViewModel> personalStatsViewModelProvider;

    Provider<ProfileViewModel> profileViewModelProvider;

    Provider<PuzzleHubViewModel> puzzleHubViewModelProvider;

    Provider<PuzzleSolveViewModel> puzzleSolveViewModelProvider;

    Provider<ReplayViewModel> replayViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SparringViewModel> sparringViewModelProvider;

    Provider<SpectateViewModel> spectateViewModelProvider;

    Provider<TrainingViewModel> trainingViewModelProvider;

    Provider<UpdateViewModel> updateViewModelProvider;

    /**
     * Stores the handle, then assigns all 29 provider fields through both initialize methods. No
     * view model is built here.
     */
    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Assigns ids 0 to 24. Each id must match the switch case that constructs the type named in
     * the field's generic parameter. The cast in get() is unchecked, so a wrong id would surface
     * only later as a ClassCastException wherever the value is used.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.analysisViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.analyticsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.arenaListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.arenaLobbyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.challengeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.chapterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.courseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.deepLinkViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.engineGameViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.flowViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.friendsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.gameViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.joinChallengeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.learnMapViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.lessonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.morningViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.onlineGameViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.onlineSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.personalStatsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.puzzleHubViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.puzzleSolveViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.replayViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Assigns the remaining ids 25 to 28. The split across two methods has no behavioural effect,
     * but both must run or these four fields stay null.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.sparringViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.spectateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.trainingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.updateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Each raw cast widens a Provider of a concrete view model to a Provider of ViewModel.
      // Building the map creates no view model, because only calling get() on an entry constructs
      // one. Each key name must be paired with the provider for that same class.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(29).put(AnalysisViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) analysisViewModelProvider)).put(AnalyticsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) analyticsViewModelProvider)).put(ArenaListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) arenaListViewModelProvider)).put(ArenaLobbyViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) arenaLobbyViewModelProvider)).put(ChallengeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) challengeViewModelProvider)).put(ChapterViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chapterViewModelProvider)).put(CourseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) courseViewModelProvider)).put(DeepLinkViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deepLinkViewModelProvider)).put(EngineGameViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) engineGameViewModelProvider)).put(FlowViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) flowViewModelProvider)).put(FriendsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) friendsViewModelProvider)).put(GameViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) gameViewModelProvider)).put(JoinChallengeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) joinChallengeViewModelProvider)).put(LearnMapViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) learnMapViewModelProvider)).put(LessonViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) lessonViewModelProvider)).put(MorningViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) morningViewModelProvider)).put(OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onboardingViewModelProvider)).put(OnlineGameViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onlineGameViewModelProvider)).put(OnlineSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onlineSearchViewModelProvider)).put(PersonalStatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) personalStatsViewModelProvider)).put(ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) profileViewModelProvider)).put(PuzzleHubViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) puzzleHubViewModelProvider)).put(PuzzleSolveViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) puzzleSolveViewModelProvider)).put(ReplayViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) replayViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SparringViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sparringViewModelProvider)).put(SpectateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) spectateViewModelProvider)).put(TrainingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) trainingViewModelProvider)).put(UpdateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) updateViewModelProvider)).build());
    }

    /**
     * Always an empty map. In this component no view model is resolved through an assisted
     * factory.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.<Class<?>, Object>emptyMap();
    }

    /**
     * One class serves all 29 view model bindings. The int id picks which constructor to call, and
     * every dependency is fetched from the parent components when get() runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Valid range is 0 to 28. It is set once per provider in the initialize methods.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Worked example: id 11 builds a GameViewModel from this component's SavedStateHandle plus
       * five cached singletons. If SettingsRepository has never been requested, the call first
       * builds the DataStore (singleton id 4) and then the repository (id 5), and later calls
       * reuse both.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel 
          return (T) new AnalysisViewModel(singletonCImpl.analysisRepositoryProvider.get(), singletonCImpl.gameHandoffProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.soundPlayerProvider.get());

          case 1: // app.garnerio.chess960.analytics.AnalyticsViewModel 
          return (T) new AnalyticsViewModel(singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.personalStatsTrackerProvider.get());

          case 2: // app.garnerio.chess960.ui.screens.arena.ArenaListViewModel 
          // ArenaList, Challenge, Friends, Profile and the lobby, join, replay and spectate view
          // models all receive the same cached OnlineRepository, so connection or session state
          // held there is shared between screens.
          return (T) new ArenaListViewModel(singletonCImpl.onlineRepositoryProvider.get());

          case 3: // app.garnerio.chess960.ui.screens.arena.ArenaLobbyViewModel 
          return (T) new ArenaLobbyViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.onlineRepositoryProvider.get());

          case 4: // app.garnerio.chess960.ui.screens.challenge.ChallengeViewModel 
          return (T) new ChallengeViewModel(singletonCImpl.onlineRepositoryProvider.get());

          case 5: // app.garnerio.chess960.ui.screens.learn.ChapterViewModel 
          return (T) new ChapterViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.learnRepositoryProvider.get());

          case 6: // app.garnerio.chess960.ui.screens.course.CourseViewModel 
          // Both CourseViewModel and SettingsViewModel receive the same CourseReminderScheduler.
          // Building the CourseRepository can also build the AnalyticsTracker and OnlineRepository
          // it depends on.
          return (T) new CourseViewModel(singletonCImpl.courseRepositoryProvider.get(), singletonCImpl.packStoreProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.courseReminderSchedulerProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 7: // app.garnerio.chess960.ui.DeepLinkViewModel 
          return (T) new DeepLinkViewModel(singletonCImpl.learnRepositoryProvider.get());

          case 8: // app.garnerio.chess960.ui.screens.enginegame.EngineGameViewModel 
          // EngineGameViewModel, FlowViewModel and SparringViewModel get the same EngineService as
          // GameAnalyzer and CharacterEngine.
          return (T) new EngineGameViewModel(singletonCImpl.engineServiceProvider.get(), singletonCImpl.gameHandoffProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 9: // app.garnerio.chess960.ui.screens.flow.FlowViewModel 
          return (T) new FlowViewModel(singletonCImpl.flowRepositoryProvider.get(), singletonCImpl.courseRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.engineServiceProvider.get());

          case 10: // app.garnerio.chess960.ui.screens.profile.FriendsViewModel 
          return (T) new FriendsViewModel(singletonCImpl.onlineRepositoryProvider.get());

          case 11: // app.garnerio.chess960.ui.screens.game.GameViewModel 
          return (T) new GameViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get(), singletonCImpl.gameHandoffProvider.get(), singletonCImpl.commentaryControllerFactoryProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 12: // app.garnerio.chess960.ui.screens.challenge.JoinChallengeViewModel 
          return (T) new JoinChallengeViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.onlineRepositoryProvider.get());

          case 13: // app.garnerio.chess960.ui.screens.learn.LearnMapViewModel 
          return (T) new LearnMapViewModel(singletonCImpl.learnRepositoryProvider.get());

          case 14: // app.garnerio.chess960.ui.screens.learn.LessonViewModel 
          return (T) new LessonViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.learnRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.characterLinesRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get());

          case 15: // app.garnerio.chess960.ui.screens.morning.MorningViewModel 
          return (T) new MorningViewModel(singletonCImpl.morningRepositoryProvider.get(), singletonCImpl.streakRepositoryProvider.get(), singletonCImpl.puzzleRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 16: // app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel 
          // Receives the raw settings DataStore rather than SettingsRepository. Both come from
          // provideSettingsDataStoreProvider, so they read and write the same cached DataStore
          // instance.
          return (T) new OnboardingViewModel(singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 17: // app.garnerio.chess960.ui.screens.online.OnlineGameViewModel 
          return (T) new OnlineGameViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.onlineRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.commentaryControllerFactoryProvider.get(), singletonCImpl.gameHandoffProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.soundPlayerProvider.get());

          case 18: // app.garnerio.chess960.ui.screens.online.OnlineSearchViewModel 
          return (T) new OnlineSearchViewModel(singletonCImpl.onlineRepositoryProvider.get(), singletonCImpl.learnRepositoryProvider.get());

          case 19: // app.garnerio.chess960.ui.screens.stats.PersonalStatsViewModel 
          return (T) new PersonalStatsViewModel(singletonCImpl.personalStatsRepositoryProvider.get(), singletonCImpl.personalStatsTrackerProvider.get());

          case 20: // app.garnerio.chess960.ui.screens.profile.ProfileViewModel 
          return (T) new ProfileViewModel(singletonCImpl.onlineRepositoryProvider.get());

          case 21: // app.garnerio.chess960.ui.screens.puzzles.PuzzleHubViewModel 
          return (T) new PuzzleHubViewModel(singletonCImpl.puzzleRepositoryProvider.get());

          case 22: // app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel 
          // Needs the most repositories of the view model cases. A first call may build
          // PuzzleRepository, MorningRepository and CourseRepository and, through them, the
          // database, the streak store, PackStore and OnlineRepository.
          return (T) new PuzzleSolveViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.puzzleRepositoryProvider.get(), singletonCImpl.morningRepositoryProvider.get(), singletonCImpl.courseRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 23: // app.garnerio.chess960.ui.screens.profile.ReplayViewModel 
          return (T) new ReplayViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.onlineRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get());

          case 24: // app.garnerio.chess960.ui.screens.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.onlineRepositoryProvider.get(), singletonCImpl.courseReminderSchedulerProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.soundPlayerProvider.get());

          case 25: // app.garnerio.chess960.ui.screens.training.SparringViewModel 
          // mentorGameDao() is a plain method, not a provider, so a DAO is obtained from the
          // database each time a SparringViewModel is built. The database itself comes from the
          // cached provider.
          return (T) new SparringViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.characterLinesRepositoryProvider.get(), singletonCImpl.characterEngineProvider.get(), singletonCImpl.engineServiceProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get(), singletonCImpl.gameHandoffProvider.get(), singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.mentorGameDao(), singletonCImpl.onlineRepositoryProvider.get());

          case 26: // app.garnerio.chess960.ui.screens.arena.SpectateViewModel 
          return (T) new SpectateViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.onlineRepositoryProvider.get(), singletonCImpl.soundPlayerProvider.get());

          case 27: // app.garnerio.chess960.ui.screens.training.TrainingViewModel 
          return (T) new TrainingViewModel(singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.mentorGameDao());

          case 28: // app.garnerio.chess960.ui.update.UpdateViewModel 
          // Receives the application Context from the module, never an activity Context, so this
          // view model holds no reference to an activity.
          return (T) new UpdateViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.updateRepositoryProvider.get(), singletonCImpl.apkUpdateInstallerProvider.get(), singletonCImpl.stubPlayUpdateLauncherProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          // An id outside 0 to 28 throws AssertionError carrying the id. This is reached only if a
          // provider field was given an id without a matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained-activity scope. It owns one ActivityRetainedLifecycle and parents both activity
   * components and view model components.
   */
  private static final class ActivityRetainedCImpl extends GarneRioApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck in initialize, so each retained component creates at most one
     * lifecycle object and returns it on every request.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New builder per call, so each activity instance under this retained scope gets its own
      // ActivityCImpl.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the library factory, and later calls return
      // that same instance.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-binding switching provider. Only id 0 is defined, and initialize uses only that id.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service scope. It keeps only the singleton reference and declares no providers of its own.
   */
  private static final class ServiceCImpl extends GarneRioApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Application-wide component. It holds 35 lazily created shared objects, the DAO accessors, the
   * worker factory map, and the injection method for the application class.
   */
  private static final class SingletonCImpl extends GarneRioApp_HiltComponents.SingletonC {
    /**
     * Source of the application Context. Every context-taking case in SwitchingProvider reads it
     * through provideContext when that case runs.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * One database object for the whole component. Every DAO method below goes through this cached
     * provider.
     */
    Provider<RsDatabase> provideDatabaseProvider;

    /**
     * A single DataStore instance shared by SettingsRepository, AnalyticsIdStore,
     * OnlineRepository, StreakRepository, InstallReferrerHandler, LearnRepository,
     * MorningRepository, UpdateRepository and OnboardingViewModel.
     */
    Provider<DataStore<Preferences>> provideSettingsDataStoreProvider;

    Provider<AnalyticsIdStore> analyticsIdStoreProvider;

    Provider<SettingsRepository> settingsRepositoryProvider;

    Provider<AnalyticsUploader> analyticsUploaderProvider;

    /**
     * Uses SingleCheck rather than DoubleCheck. It caches after the first call, but concurrent
     * first calls may each run the switch case. The anonymous factory keeps only the component
     * reference, so any duplicate would behave the same.
     */
    Provider<AnalyticsWorker_AssistedFactory> analyticsWorker_AssistedFactoryProvider;

    Provider<PackStore> packStoreProvider;

    Provider<OnlineRepository> onlineRepositoryProvider;

    Provider<AnalyticsUploadScheduler> analyticsUploadSchedulerProvider;

    /**
     * One coroutine scope shared by AnalyticsTracker (case 10) and PersonalStatsTracker (case 15).
     */
    Provider<CoroutineScope> provideAnalyticsScopeProvider;

    Provider<AnalyticsTracker> analyticsTrackerProvider;

    Provider<CourseRepository> courseRepositoryProvider;

    Provider<CourseReminderScheduler> courseReminderSchedulerProvider;

    /**
     * SingleCheck as well. Each factory it returns creates a fresh CourseReminderWorker per create
     * call.
     */
    Provider<CourseReminderWorker_AssistedFactory> courseReminderWorker_AssistedFactoryProvider;

    Provider<PersonalStatsTracker> personalStatsTrackerProvider;

    Provider<AnalyticsLifecycleObserver> analyticsLifecycleObserverProvider;

    Provider<SoundPlayer> soundPlayerProvider;

    Provider<StreakRepository> streakRepositoryProvider;

    Provider<PuzzleRepository> puzzleRepositoryProvider;

    Provider<InstallReferrerHandler> installReferrerHandlerProvider;

    Provider<EngineService> engineServiceProvider;

    Provider<GameAnalyzer> gameAnalyzerProvider;

    Provider<AnalysisRepository> analysisRepositoryProvider;

    /**
     * One GameHandoff shared by the analysis, engine game, game, online game and sparring view
     * models, so a value one of them leaves there is visible to the others.
     */
    Provider<GameHandoff> gameHandoffProvider;

    Provider<MorningRepository> morningRepositoryProvider;

    Provider<LearnRepository> learnRepositoryProvider;

    Provider<FlowRepository> flowRepositoryProvider;

    Provider<CharacterRepository> characterRepositoryProvider;

    Provider<CharacterLinesRepository> characterLinesRepositoryProvider;

    Provider<CommentaryControllerFactory> commentaryControllerFactoryProvider;

    Provider<PersonalStatsRepository> personalStatsRepositoryProvider;

    Provider<CharacterEngine> characterEngineProvider;

    Provider<UpdateRepository> updateRepositoryProvider;

    Provider<ApkUpdateInstaller> apkUpdateInstallerProvider;

    Provider<StubPlayUpdateLauncher> stubPlayUpdateLauncherProvider;

    /**
     * Field initializers, including the self reference, run first. Both initialize methods then
     * assign providers without calling get(), so construction creates no application objects.
     */
    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * Not cached. Each call passes the cached database to the module's DAO method. It is used by
     * AnalyticsUploader (case 1) and AnalyticsTracker (case 10).
     */
    AnalyticsDao analyticsDao() {
      return AppModule_ProvideAnalyticsDaoFactory.provideAnalyticsDao(provideDatabaseProvider.get());
    }

    CourseDao courseDao() {
      return AppModule_ProvideCourseDaoFactory.provideCourseDao(provideDatabaseProvider.get());
    }

    Map<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      // Two entries keyed by the fully qualified worker class names. The values are the
      // SingleCheck providers cast to raw type, so no worker factory is built until a lookup calls
      // get() on an entry.
      return MapBuilder.<String, javax.inject.Provider<WorkerAssistedFactory<? extends ListenableWorker>>>newMapBuilder(2).put("app.garnerio.chess960.analytics.AnalyticsWorker", ((javax.inject.Provider) analyticsWorker_AssistedFactoryProvider)).put("app.garnerio.chess960.data.course.CourseReminderWorker", ((javax.inject.Provider) courseReminderWorker_AssistedFactoryProvider)).build();
    }

    /**
     * Builds a new HiltWorkerFactory around a freshly built map on every call. It is only
     * requested once, from injectGarneRioApp2. The map holds providers rather than factories,
     * so no worker factory is created until a worker is requested.
     */
    HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Used by PersonalStatsTracker (case 15) and PersonalStatsRepository (case 30). Each call
     * fetches through the cached database.
     */
    PersonalStatsDao personalStatsDao() {
      return AppModule_ProvidePersonalStatsDaoFactory.providePersonalStatsDao(provideDatabaseProvider.get());
    }

    /**
     * Used only by PuzzleRepository (case 18), whose cached instance keeps the DAO it received.
     */
    PuzzleDao puzzleDao() {
      return AppModule_ProvidePuzzleDaoFactory.providePuzzleDao(provideDatabaseProvider.get());
    }

    LessonProgressDao lessonProgressDao() {
      return AppModule_ProvideLessonProgressDaoFactory.provideLessonProgressDao(provideDatabaseProvider.get());
    }

    /**
     * Called for FlowRepository (case 26) and PersonalStatsRepository (case 30).
     */
    FlowDao flowDao() {
      return AppModule_ProvideFlowDaoFactory.provideFlowDao(provideDatabaseProvider.get());
    }

    /**
     * Called from view model cases 25 and 27 and from singleton case 30. Because it is not a
     * provider, every new SparringViewModel or TrainingViewModel triggers a fresh DAO request.
     */
    MentorGameDao mentorGameDao() {
      return AppModule_ProvideMentorGameDaoFactory.provideMentorGameDao(provideDatabaseProvider.get());
    }

    /**
     * Assignment order need not follow dependencies or ids. For example, the id store (id 3) is
     * assigned after the DataStore (id 4), and AnalyticsTracker (id 10) before CourseRepository
     * (id 7). This works because switch cases read the other fields only inside get(), after
     * construction has finished.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck caches with locking, so concurrent first requests still produce a single
      // database object.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<RsDatabase>(singletonCImpl, 2));
      this.provideSettingsDataStoreProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<Preferences>>(singletonCImpl, 4));
      this.analyticsIdStoreProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsIdStore>(singletonCImpl, 3));
      this.settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 5));
      this.analyticsUploaderProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsUploader>(singletonCImpl, 1));
      this.analyticsWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<AnalyticsWorker_AssistedFactory>(singletonCImpl, 0));
      this.packStoreProvider = DoubleCheck.provider(new SwitchingProvider<PackStore>(singletonCImpl, 8));
      this.onlineRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OnlineRepository>(singletonCImpl, 9));
      this.analyticsUploadSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsUploadScheduler>(singletonCImpl, 11));
      this.provideAnalyticsScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 12));
      this.analyticsTrackerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsTracker>(singletonCImpl, 10));
      this.courseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CourseRepository>(singletonCImpl, 7));
      this.courseReminderSchedulerProvider = DoubleCheck.provider(new SwitchingProvider<CourseReminderScheduler>(singletonCImpl, 13));
      this.courseReminderWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<CourseReminderWorker_AssistedFactory>(singletonCImpl, 6));
      this.personalStatsTrackerProvider = DoubleCheck.provider(new SwitchingProvider<PersonalStatsTracker>(singletonCImpl, 15));
      this.analyticsLifecycleObserverProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsLifecycleObserver>(singletonCImpl, 14));
      this.soundPlayerProvider = DoubleCheck.provider(new SwitchingProvider<SoundPlayer>(singletonCImpl, 16));
      this.streakRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<StreakRepository>(singletonCImpl, 17));
      this.puzzleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PuzzleRepository>(singletonCImpl, 18));
      this.installReferrerHandlerProvider = DoubleCheck.provider(new SwitchingProvider<InstallReferrerHandler>(singletonCImpl, 19));
      this.engineServiceProvider = DoubleCheck.provider(new SwitchingProvider<EngineService>(singletonCImpl, 22));
      this.gameAnalyzerProvider = DoubleCheck.provider(new SwitchingProvider<GameAnalyzer>(singletonCImpl, 21));
      this.analysisRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AnalysisRepository>(singletonCImpl, 20));
    }

    /**
     * Assigns the rest of the providers. LearnRepository (id 24) depends on MorningRepository (id
     * 25), which is assigned just before it here, but order would not matter since wiring happens
     * at get() time.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.gameHandoffProvider = DoubleCheck.provider(new SwitchingProvider<GameHandoff>(singletonCImpl, 23));
      this.morningRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MorningRepository>(singletonCImpl, 25));
      this.learnRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LearnRepository>(singletonCImpl, 24));
      this.flowRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FlowRepository>(singletonCImpl, 26));
      this.characterRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CharacterRepository>(singletonCImpl, 28));
      this.characterLinesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CharacterLinesRepository>(singletonCImpl, 29));
      this.commentaryControllerFactoryProvider = DoubleCheck.provider(new SwitchingProvider<CommentaryControllerFactory>(singletonCImpl, 27));
      this.personalStatsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PersonalStatsRepository>(singletonCImpl, 30));
      this.characterEngineProvider = DoubleCheck.provider(new SwitchingProvider<CharacterEngine>(singletonCImpl, 31));
      this.updateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UpdateRepository>(singletonCImpl, 32));
      this.apkUpdateInstallerProvider = DoubleCheck.provider(new SwitchingProvider<ApkUpdateInstaller>(singletonCImpl, 33));
      this.stubPlayUpdateLauncherProvider = DoubleCheck.provider(new SwitchingProvider<StubPlayUpdateLauncher>(singletonCImpl, 34));
    }

    @Override
    public void injectGarneRioApp(GarneRioApp garneRioApp) {
      // Public entry point of the component interface, delegating to the helper that sets the
      // three application fields.
      injectGarneRioApp2(garneRioApp);
    }

    @Override
    public StreakRepository streakRepository() {
      // Exposes the same cached StreakRepository that MorningViewModel, PuzzleRepository and
      // PersonalStatsRepository receive, for callers that look it up from the component directly.
      return streakRepositoryProvider.get();
    }

    @Override
    public PuzzleRepository puzzleRepository() {
      // Returns the cached PuzzleRepository. The first call also builds its DAO, the
      // StreakRepository and PackStore.
      return puzzleRepositoryProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Always an empty set: nothing in this component contributes a value to this setting.
      return Collections.<Boolean>emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // New builder per call. Each retained scope gets its own lifecycle and its own view model
      // components.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // New builder per call, so every service instance gets its own ServiceCImpl.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Runs in order: the worker factory, whose map holds only providers, then the lifecycle
     * observer, whose first creation builds AnalyticsTracker, PersonalStatsTracker, the upload
     * scheduler and their database, DataStore and scope, and finally SoundPlayer, which reuses the
     * SettingsRepository already built by then.
     */
    private GarneRioApp injectGarneRioApp2(GarneRioApp instance) {
      GarneRioApp_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      GarneRioApp_MembersInjector.injectAnalyticsLifecycle(instance, analyticsLifecycleObserverProvider.get());
      GarneRioApp_MembersInjector.injectSoundPlayer(instance, soundPlayerProvider.get());
      return instance;
    }

    /**
     * Switching provider for the 35 application-wide bindings, ids 0 to 34. Each case builds one
     * object from the component's other providers and DAO methods.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Worked example: the first analyticsTrackerProvider.get() runs case 10. That calls
       * analyticsDao(), which runs case 2 for the database; the id store, which runs case 3 and in
       * turn case 4 for the DataStore; the settings repository, case 5, which reuses that
       * DataStore; then cases 11 and 12. Later calls return the cached tracker. A case that led
       * back to its own provider would recurse.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // app.garnerio.chess960.analytics.AnalyticsWorker_AssistedFactory 
          // The factory object is cached, but every create call builds a new AnalyticsWorker. The
          // uploader is looked up at create time from its DoubleCheck provider, so all workers
          // share one uploader.
          return (T) new AnalyticsWorker_AssistedFactory() {
            @Override
            public AnalyticsWorker create(Context context, WorkerParameters params) {
              return new AnalyticsWorker(context, params, singletonCImpl.analyticsUploaderProvider.get());
            }
          };

          case 1: // app.garnerio.chess960.analytics.AnalyticsUploader 
          // The uploader and the tracker both call analyticsDao() separately, but both DAOs come
          // from the same cached database.
          return (T) new AnalyticsUploader(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.analyticsDao(), singletonCImpl.analyticsIdStoreProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 2: // app.garnerio.chess960.data.db.RsDatabase 
          // The only case that creates the database. The DoubleCheck wrapper on
          // provideDatabaseProvider keeps it to a single instance.
          return (T) AppModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // app.garnerio.chess960.analytics.AnalyticsIdStore 
          return (T) new AnalyticsIdStore(singletonCImpl.provideSettingsDataStoreProvider.get());

          case 4: // androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> 
          return (T) AppModule_ProvideSettingsDataStoreFactory.provideSettingsDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // app.garnerio.chess960.data.SettingsRepository 
          return (T) new SettingsRepository(singletonCImpl.provideSettingsDataStoreProvider.get());

          case 6: // app.garnerio.chess960.data.course.CourseReminderWorker_AssistedFactory 
          // Like the analytics factory, it builds a new worker per create call. Each worker
          // receives the shared settings repository, course repository, reminder scheduler and
          // tracker, read at create time.
          return (T) new CourseReminderWorker_AssistedFactory() {
            @Override
            public CourseReminderWorker create(Context appContext, WorkerParameters params) {
              return new CourseReminderWorker(appContext, params, singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.courseRepositoryProvider.get(), singletonCImpl.courseReminderSchedulerProvider.get(), singletonCImpl.analyticsTrackerProvider.get());
            }
          };

          case 7: // app.garnerio.chess960.data.CourseRepository 
          // Building the course repository also builds, if absent, PackStore, OnlineRepository and
          // the whole AnalyticsTracker chain.
          return (T) new CourseRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.courseDao(), singletonCImpl.packStoreProvider.get(), singletonCImpl.onlineRepositoryProvider.get(), singletonCImpl.analyticsTrackerProvider.get());

          case 8: // app.garnerio.chess960.data.PackStore 
          return (T) new PackStore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // app.garnerio.chess960.data.online.OnlineRepository 
          return (T) new OnlineRepository(singletonCImpl.provideSettingsDataStoreProvider.get());

          case 10: // app.garnerio.chess960.analytics.AnalyticsTracker 
          // Takes five dependencies. The scope from case 12 is the same object
          // PersonalStatsTracker receives.
          return (T) new AnalyticsTracker(singletonCImpl.analyticsDao(), singletonCImpl.analyticsIdStoreProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.analyticsUploadSchedulerProvider.get(), singletonCImpl.provideAnalyticsScopeProvider.get());

          case 11: // app.garnerio.chess960.analytics.AnalyticsUploadScheduler 
          return (T) new AnalyticsUploadScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // kotlinx.coroutines.CoroutineScope 
          return (T) AppModule_ProvideAnalyticsScopeFactory.provideAnalyticsScope();

          case 13: // app.garnerio.chess960.data.course.CourseReminderScheduler 
          return (T) new CourseReminderScheduler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // app.garnerio.chess960.analytics.AnalyticsLifecycleObserver 
          // Depends on three singletons that other code also uses. Creating it from
          // injectGarneRioApp2 therefore builds the trackers early, at application injection.
          return (T) new AnalyticsLifecycleObserver(singletonCImpl.analyticsTrackerProvider.get(), singletonCImpl.personalStatsTrackerProvider.get(), singletonCImpl.analyticsUploadSchedulerProvider.get());

          case 15: // app.garnerio.chess960.analytics.PersonalStatsTracker 
          return (T) new PersonalStatsTracker(singletonCImpl.personalStatsDao(), singletonCImpl.provideAnalyticsScopeProvider.get());

          case 16: // app.garnerio.chess960.core.SoundPlayer 
          return (T) new SoundPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.settingsRepositoryProvider.get());

          case 17: // app.garnerio.chess960.data.StreakRepository 
          return (T) new StreakRepository(singletonCImpl.provideSettingsDataStoreProvider.get());

          case 18: // app.garnerio.chess960.data.PuzzleRepository 
          // PackStore here is the same instance CourseRepository and FlowRepository receive, so
          // packs loaded through one are visible to the others.
          return (T) new PuzzleRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.puzzleDao(), singletonCImpl.streakRepositoryProvider.get(), singletonCImpl.packStoreProvider.get());

          case 19: // app.garnerio.chess960.data.InstallReferrerHandler 
          return (T) new InstallReferrerHandler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSettingsDataStoreProvider.get());

          case 20: // app.garnerio.chess960.data.analysis.AnalysisRepository 
          // Building the analysis repository chains through GameAnalyzer (case 21) to
          // EngineService (case 22).
          return (T) new AnalysisRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.gameAnalyzerProvider.get());

          case 21: // app.garnerio.chess960.engine.analysis.GameAnalyzer 
          // GameAnalyzer and CharacterEngine (case 31) hold the same EngineService as the engine
          // game, flow and sparring view models.
          return (T) new GameAnalyzer(singletonCImpl.engineServiceProvider.get());

          case 22: // app.garnerio.chess960.engine.EngineService 
          return (T) new EngineService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 23: // app.garnerio.chess960.core.GameHandoff 
          // GameHandoff has no dependencies, so its first request builds nothing else.
          return (T) new GameHandoff();

          case 24: // app.garnerio.chess960.data.LearnRepository 
          // Pulls MorningRepository (case 25) and the shared DataStore. MorningRepository is built
          // first if no one has requested it yet.
          return (T) new LearnRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.lessonProgressDao(), singletonCImpl.provideSettingsDataStoreProvider.get(), singletonCImpl.morningRepositoryProvider.get());

          case 25: // app.garnerio.chess960.data.MorningRepository 
          return (T) new MorningRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSettingsDataStoreProvider.get());

          case 26: // app.garnerio.chess960.flow.FlowRepository 
          // FlowRepository's first creation may build PuzzleRepository and CourseRepository along
          // with their own dependencies.
          return (T) new FlowRepository(singletonCImpl.flowDao(), singletonCImpl.packStoreProvider.get(), singletonCImpl.puzzleRepositoryProvider.get(), singletonCImpl.courseRepositoryProvider.get());

          case 27: // app.garnerio.chess960.learn.commentary.CommentaryControllerFactory 
          // The commentary factory's two repositories are the same cached instances
          // LessonViewModel and SparringViewModel receive directly.
          return (T) new CommentaryControllerFactory(singletonCImpl.characterRepositoryProvider.get(), singletonCImpl.characterLinesRepositoryProvider.get());

          case 28: // app.garnerio.chess960.data.CharacterRepository 
          return (T) new CharacterRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // app.garnerio.chess960.data.CharacterLinesRepository 
          return (T) new CharacterLinesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 30: // app.garnerio.chess960.analytics.PersonalStatsRepository 
          // Has the widest fan-out of any case: four repositories and three DAOs. A first call can
          // build the puzzle, course, learn, morning and streak repositories together with
          // PackStore, OnlineRepository and the analytics tracker chain.
          return (T) new PersonalStatsRepository(singletonCImpl.puzzleRepositoryProvider.get(), singletonCImpl.courseRepositoryProvider.get(), singletonCImpl.learnRepositoryProvider.get(), singletonCImpl.streakRepositoryProvider.get(), singletonCImpl.personalStatsDao(), singletonCImpl.mentorGameDao(), singletonCImpl.flowDao());

          case 31: // app.garnerio.chess960.engine.CharacterEngine 
          return (T) new CharacterEngine(singletonCImpl.engineServiceProvider.get());

          case 32: // app.garnerio.chess960.data.update.UpdateRepository 
          // UpdateRepository reads the shared DataStore. The installer and launcher in cases 33
          // and 34 are separate objects given to UpdateViewModel alongside it.
          return (T) new UpdateRepository(singletonCImpl.provideSettingsDataStoreProvider.get());

          case 33: // app.garnerio.chess960.data.update.ApkUpdateInstaller 
          return (T) new ApkUpdateInstaller(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // app.garnerio.chess960.data.update.StubPlayUpdateLauncher 
          // StubPlayUpdateLauncher takes no dependencies, so its provider builds nothing else.
          return (T) new StubPlayUpdateLauncher();

          // Any id outside 0 to 34 throws AssertionError with that id. This is reached only if a
          // provider field was given an id without a matching case.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
