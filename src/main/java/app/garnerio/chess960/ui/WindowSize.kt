package app.garnerio.chess960.ui

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// Значение по умолчанию отсутствует: LocalWindowSizeClass должен быть предоставлен выше по дереву.
val LocalWindowSizeClass: ProvidableCompositionLocal<WindowSizeClass> = staticCompositionLocalOf<WindowSizeClass> {
    // Failing fast here makes a missing provider show up at the first read, rather than layout
    // silently using a made-up size class.
    error("LocalWindowSizeClass не предоставлен — оберни в CompositionLocalProvider в MainActivity")
}

/**
 * true, если ширина окна относится к классу Expanded (≥ 840dp). Для доски см. [isWideBoardLayout].
 */
@Composable
fun isExpandedWidth(): Boolean = LocalWindowSizeClass.current.widthSizeClass == WindowWidthSizeClass.Expanded

/**
 * Решение «горизонтально ли раскладывать доску и ход». Возвращает true,
 * как только ширина перестаёт быть Compact (т.е. Medium и выше).
 */
@Composable
fun isWideBoardLayout(): Boolean {
    val clazz = LocalWindowSizeClass.current
    // Medium width counts as wide, so from 600dp up to 840dp this returns true while
    // isExpandedWidth returns false.
    return clazz.widthSizeClass != WindowWidthSizeClass.Compact
}
