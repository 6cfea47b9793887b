/*
 * Declares the dependency graph as a tree of components. SingletonC is the root, and each nested
 * builder module names one child through its subcomponents attribute and binds that child's
 * Builder to the matching Hilt builder type. Going by the module lists, SingletonC owns
 * ActivityRetainedC and ServiceC, ActivityRetainedC owns ActivityC and ViewModelC, ActivityC owns
 * FragmentC and ViewC, and FragmentC owns ViewWithFragmentC. A child can use its ancestors'
 * bindings but not the reverse, and the interfaces each component implements are the calls the app
 * and Hilt make on it.
 */
package app.garnerio.chess960;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import app.garnerio.chess960.analytics.AnalyticsViewModel_HiltModules;
import app.garnerio.chess960.analytics.AnalyticsWorker_HiltModule;
import app.garnerio.chess960.data.course.CourseReminderWorker_HiltModule;
import app.garnerio.chess960.di.AppBindings;
import app.garnerio.chess960.di.AppModule;
import app.garnerio.chess960.ui.DeepLinkViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.analysis.AnalysisViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.arena.ArenaListViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.arena.ArenaLobbyViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.arena.SpectateViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.challenge.ChallengeViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.challenge.JoinChallengeViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.course.CourseViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.enginegame.EngineGameViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.flow.FlowViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.game.GameViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.learn.ChapterViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.learn.LearnMapViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.learn.LessonViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.morning.MorningViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.onboarding.OnboardingViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.online.OnlineGameViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.online.OnlineSearchViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.profile.FriendsViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.profile.ProfileViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.profile.ReplayViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleHubViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.puzzles.PuzzleSolveViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.settings.SettingsViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.stats.PersonalStatsViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.training.SparringViewModel_HiltModules;
import app.garnerio.chess960.ui.screens.training.TrainingViewModel_HiltModules;
import app.garnerio.chess960.ui.update.UpdateViewModel_HiltModules;
import app.garnerio.chess960.widget.RsWidget;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Serves only as a holder for the nested component, builder and module types, and carries no
 * bindings of its own.
 */
public final class GarneRioApp_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated.
   */
  private GarneRioApp_HiltComponents() {
  }

  @Component(
      modules = {
          AnalyticsWorker_HiltModule.class,
          AppBindings.class,
          AppModule.class,
          ApplicationContextModule.class,
          CourseReminderWorker_HiltModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements GarneRioApp_GeneratedInjector,
      RsWidget.WidgetEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of SingletonC. It holds the KeyModule of each view model, plus the retained lifecycle
   * and SavedStateHandle modules, and parents both ActivityC and ViewModelC through
   * ActivityCBuilderModule and ViewModelCBuilderModule. The same 29 view models appear here as
   * KeyModules and in ViewModelC as BindsModules, so keep the two lists in step when a view model
   * is added or removed.
   */
  @Subcomponent(
      modules = {
          AnalysisViewModel_HiltModules.KeyModule.class,
          AnalyticsViewModel_HiltModules.KeyModule.class,
          ArenaListViewModel_HiltModules.KeyModule.class,
          ArenaLobbyViewModel_HiltModules.KeyModule.class,
          ChallengeViewModel_HiltModules.KeyModule.class,
          ChapterViewModel_HiltModules.KeyModule.class,
          CourseViewModel_HiltModules.KeyModule.class,
          DeepLinkViewModel_HiltModules.KeyModule.class,
          EngineGameViewModel_HiltModules.KeyModule.class,
          FlowViewModel_HiltModules.KeyModule.class,
          FriendsViewModel_HiltModules.KeyModule.class,
          GameViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          JoinChallengeViewModel_HiltModules.KeyModule.class,
          LearnMapViewModel_HiltModules.KeyModule.class,
          LessonViewModel_HiltModules.KeyModule.class,
          MorningViewModel_HiltModules.KeyModule.class,
          OnboardingViewModel_HiltModules.KeyModule.class,
          OnlineGameViewModel_HiltModules.KeyModule.class,
          OnlineSearchViewModel_HiltModules.KeyModule.class,
          PersonalStatsViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          PuzzleHubViewModel_HiltModules.KeyModule.class,
          PuzzleSolveViewModel_HiltModules.KeyModule.class,
          ReplayViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SparringViewModel_HiltModules.KeyModule.class,
          SpectateViewModel_HiltModules.KeyModule.class,
          TrainingViewModel_HiltModules.KeyModule.class,
          UpdateViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Dagger implements this builder, which takes its methods from
    // ActivityRetainedComponentBuilder. ActivityRetainedCBuilderModule binds it to that type, so
    // callers need only the Hilt interface.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC. Because it implements MainActivity_GeneratedInjector, it is the
   * component that fills MainActivity's fields. It also exposes the DefaultViewModelFactories and
   * HiltViewModelFactory entry points to the activity. FragmentCBuilderModule and
   * ViewCBuilderModule make FragmentC and ViewC its children.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule, and reached through the
    // ActivityComponentBuilderEntryPoint that ActivityRetainedC implements.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. It implements no fragment injector interface, so it offers no per-fragment
   * injection method. ViewWithFragmentCBuilderModule makes ViewWithFragmentC its only child.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Reached through the FragmentComponentBuilderEntryPoint on ActivityC, and bound to
     * FragmentComponentBuilder by FragmentCBuilderModule.
     */
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf under FragmentC with no modules, so every binding it serves comes from FragmentC or a
   * component above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Reached through the ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Leaf under ActivityC with no modules. It sits beside FragmentC rather than under it, so it
   * sees activity-level bindings but none from FragmentC.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Reached through the ViewComponentBuilderEntryPoint on ActivityC.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC rather than of ActivityC. As a result, a view model's dependencies
   * can come from ActivityRetainedC and SingletonC but never from the activity, fragment or view
   * components. It holds one BindsModule per view model plus the HiltViewModelFactory module, and
   * exposes ViewModelFactoriesEntryPoint.
   */
  @Subcomponent(
      modules = {
          AnalysisViewModel_HiltModules.BindsModule.class,
          AnalyticsViewModel_HiltModules.BindsModule.class,
          ArenaListViewModel_HiltModules.BindsModule.class,
          ArenaLobbyViewModel_HiltModules.BindsModule.class,
          ChallengeViewModel_HiltModules.BindsModule.class,
          ChapterViewModel_HiltModules.BindsModule.class,
          CourseViewModel_HiltModules.BindsModule.class,
          DeepLinkViewModel_HiltModules.BindsModule.class,
          EngineGameViewModel_HiltModules.BindsModule.class,
          FlowViewModel_HiltModules.BindsModule.class,
          FriendsViewModel_HiltModules.BindsModule.class,
          GameViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          JoinChallengeViewModel_HiltModules.BindsModule.class,
          LearnMapViewModel_HiltModules.BindsModule.class,
          LessonViewModel_HiltModules.BindsModule.class,
          MorningViewModel_HiltModules.BindsModule.class,
          OnboardingViewModel_HiltModules.BindsModule.class,
          OnlineGameViewModel_HiltModules.BindsModule.class,
          OnlineSearchViewModel_HiltModules.BindsModule.class,
          PersonalStatsViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          PuzzleHubViewModel_HiltModules.BindsModule.class,
          PuzzleSolveViewModel_HiltModules.BindsModule.class,
          ReplayViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SparringViewModel_HiltModules.BindsModule.class,
          SpectateViewModel_HiltModules.BindsModule.class,
          TrainingViewModel_HiltModules.BindsModule.class,
          UpdateViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound to ViewModelComponentBuilder by ViewModelCBuilderModule.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Attached directly to SingletonC with no modules of its own, so a service sees only root-level
   * bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Reached through the ServiceComponentBuilderEntryPoint that SingletonC implements.
     */
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * ActivityRetainedC includes this module, so its subcomponents attribute makes ViewModelC a
   * child of ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * SingletonC includes this module, which is what places ActivityRetainedC under the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Lets Hilt code ask for ActivityRetainedComponentBuilder without naming ActivityRetainedC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * ActivityRetainedC includes this module, making ActivityC its child.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * ActivityC includes this module, making FragmentC its child.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityC includes this module, making ViewC its child alongside FragmentC.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * FragmentC includes this module, making ViewWithFragmentC its child.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * SingletonC includes this module, making ServiceC a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
