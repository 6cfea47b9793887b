package app.garnerio.chess960.data.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        LessonProgressEntity::class, PuzzleAttemptEntity::class, DailyPuzzleEntity::class,
        PuzzleRatingEntity::class, CourseDayEntity::class, AnalyticsQueueEntity::class,
        PersonalDayEntity::class, PersonalScreenEntity::class, MentorGameEntity::class,
        FlowStateEntity::class, FlowSeenEntity::class, FlowSessionEntity::class,
    ],
    version = 10,
    exportSchema = false,
)
abstract class RsDatabase : RoomDatabase() {
    abstract fun lessonProgressDao(): LessonProgressDao
    abstract fun puzzleDao(): PuzzleDao
    abstract fun courseDao(): CourseDao
    abstract fun analyticsDao(): AnalyticsDao
    abstract fun personalStatsDao(): PersonalStatsDao
    abstract fun mentorGameDao(): MentorGameDao
    abstract fun flowDao(): FlowDao
}
