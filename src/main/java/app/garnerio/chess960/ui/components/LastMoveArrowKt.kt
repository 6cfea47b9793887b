/*
 * Provides a Boolean composition local that reads true unless an enclosing provider supplies
 * another value.
 */
@file:JvmName("LastMoveArrowKt")

package app.garnerio.chess960.ui.components

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalLastMoveArrow: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { true }
