package app.garnerio.chess960.data

import app.garnerio.chess960.ui.components.FacingMode
import app.garnerio.chess960.ui.components.KingHighlight
import app.garnerio.chess960.ui.components.NotationStyle

/**
 * Потребителски настройки на приложението.
 */
data class GameSettings(
    val autoQueen: Boolean = false,
    val captureAnimations: Boolean = true,
    val sound: Boolean = true,
    val soundVolume: Float = 0.7f,
    val haptics: Boolean = true,
    val moveHaptics: Boolean = false,       // вибрация на хода
    val notifyMorning: Boolean = true,
    val notifyEvening: Boolean = true,
    val notifyArena: Boolean = true,
    val kingHighlight: KingHighlight = KingHighlight.STANDARD,
    val lastMoveArrow: Boolean = true,
    val commentaryEnabled: Boolean = true,
    val commentaryLearnOnly: Boolean = false,   // коментар само в режим „Уча“
    val commentator: String = "pesha", // идентификатор на коментатора
    val autoUpdateCheck: Boolean = true,        // автоматично търсене за обновление
    val moveNotation: NotationStyle = NotationStyle.ICONS, // стил на записа на ходовете
    val courseReminderEnabled: Boolean = true,  // напомняне за урока
    val courseReminderMinute: Int = 19 * 60,    // час на изпращане (минути от полунощ) — 19:00 по подразбиране
    val courseReminderAsked: Boolean = false,   // вече е питано разрешение за известия
    val analyticsEnabled: Boolean = true,       // аналитика на употребата
    val facingMode: FacingMode = FacingMode.FACE_TO_FACE,       // изглед при игра срещу човек
    val flowOnboardingDone: Boolean = false,    // въвеждащият екран на Поток вече е показан
    val flowTimerEnabled: Boolean = true,       // таймер при разиграване в Поток
    val solutionStepMs: Long = 2000,            // скорост на показа на решение (мс на ход)
    val moveQuality: Boolean = true,            // ! ? ?? метки в анализа
    val mentorPostHints: Boolean = true,        // подсказки на ментора след ход
    val hideGamesDefault: Boolean = false,      // скриване на партиите по подразбиране
)
