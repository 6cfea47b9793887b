/*
 * Provides Hilt's application-wide dependencies: the settings preferences DataStore, the Room
 * database file "royal-shuffle.db" with its migration chain, the DAOs read from that database, and
 * a coroutine scope on the IO dispatcher. The DataStore, database and scope are @Singleton, so
 * each exists once per SingletonComponent, and every DAO provider depends on that one database.
 */
package app.garnerio.chess960.di

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room

import app.garnerio.chess960.data.db.AnalyticsDao
import app.garnerio.chess960.data.db.CourseDao
import app.garnerio.chess960.data.db.FlowDao
import app.garnerio.chess960.data.db.LessonProgressDao
import app.garnerio.chess960.data.db.MentorGameDao
import app.garnerio.chess960.data.db.PersonalStatsDao
import app.garnerio.chess960.data.db.PuzzleDao
import app.garnerio.chess960.data.db.RsDatabase
import app.garnerio.chess960.data.db.RsMigrations

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * An object module holds no state of its own and needs no constructor.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Forwards to the Context extension backed by the preferencesDataStore delegate, so injected
     * and direct uses share the same "settings" store.
     */
    @Provides
    @Singleton
    fun provideSettingsDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        context.settingsDataStore

    // Local SQLite database.
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): RsDatabase =
        Room.databaseBuilder(context, RsDatabase::class.java, "royal-shuffle.db")
            .addMigrations(
                // One step per version, in order.
                RsMigrations.MIGRATION_1_2,
                RsMigrations.MIGRATION_2_3,
                RsMigrations.MIGRATION_3_4,
                RsMigrations.MIGRATION_4_5,
                RsMigrations.MIGRATION_5_6,
                RsMigrations.MIGRATION_6_7,
                RsMigrations.MIGRATION_7_8,
                RsMigrations.MIGRATION_8_9,
                RsMigrations.MIGRATION_9_10,
            )
            .build()

    /**
     * DAO providers carry no scope, so each request calls the database accessor again; they stay
     * consistent because the database they read from is a singleton.
     */
    @Provides
    fun provideLessonProgressDao(db: RsDatabase): LessonProgressDao = db.lessonProgressDao()

    @Provides
    fun providePuzzleDao(db: RsDatabase): PuzzleDao = db.puzzleDao()

    @Provides
    fun provideCourseDao(db: RsDatabase): CourseDao = db.courseDao()

    @Provides
    fun provideAnalyticsDao(db: RsDatabase): AnalyticsDao = db.analyticsDao()

    @Provides
    fun providePersonalStatsDao(db: RsDatabase): PersonalStatsDao = db.personalStatsDao()

    @Provides
    fun provideMentorGameDao(db: RsDatabase): MentorGameDao = db.mentorGameDao()

    /**
     * Like the providers above, this only forwards to the database accessor; a DAO with no
     * provider here cannot be injected from this module.
     */
    @Provides
    fun provideFlowDao(db: RsDatabase): FlowDao = db.flowDao()

    /** App-lifetime scope for fire-and-forget work that must not block or be
     *  tied to any one screen. */
    @Provides
    @Singleton
    fun provideAnalyticsScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
