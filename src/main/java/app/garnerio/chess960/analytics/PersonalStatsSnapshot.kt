package app.garnerio.chess960.analytics

import app.garnerio.chess960.data.db.MentorHelpTotals
import app.garnerio.chess960.data.db.MentorLevelStats

/**
 * Chiffres personnels agrégés pour la fiche « mes stats ». Défauts nuls/vides
 * pour les champs mentor et Flow.
 */
data class PersonalStatsSnapshot(
    val streak: Int,
    val daysToMilestone: Int?,
    val nextMilestone: Int?,
    val courseDay: Int,
    val courseTotalDays: Int,
    val courseStreak: Int,
    val puzzleRating: Int,
    val puzzlesSolved: Int,
    val solveRatePercent: Int,
    val strongThemes: List<String>,
    val growthThemes: List<String>,
    val lessonsDone: Int,
    val lessonsTotal: Int,
    val totalMinutes: Long,
    val activeDayStreak: Int,
    val activeDaysTotal: Int,
    val topSections: List<String>,
    // Mentor : records personnels globaux (null = pas encore de record).
    val mentorBestClean: Int? = null,
    val mentorBestAny: Int? = null,
    // Mentor : statistiques par niveau (vide tant qu'aucune donnée).
    val mentorLevels: Map<Int, MentorLevelStats> = emptyMap(),
    // Compteurs d'indices demandés.
    val mentorHints: Triple<Int, Int, Int> = Triple(0, 0, 0),
    // Totaux d'aides mentor (null = aucune donnée).
    val mentorHelp: MentorHelpTotals? = null,
    // Indices demandés par semaine.
    val mentorHintsByWeek: List<Int> = emptyList(),

    // Entraînement fluide (Flow).
    val flowSessions: Int = 0,
    val flowSolved: Int = 0,
    val flowAccuracyPercent: Int = 0,
    // Minutes cumulées des sessions Flow.
    val flowMinutes: Long = 0,
    // Meilleur enchaînement.
    val flowBestStreak: Int = 0,
    // Niveau courant et son record.
    val flowLevel: Int = 0,
    val flowBestLevel: Int = 0,
    // Record du jour (puzzles résolus sur une journée).
    val flowBestDaySolved: Int = 0,
    // Moyenne de puzzles par session.
    val flowAvgPerSession: Int = 0,
)
