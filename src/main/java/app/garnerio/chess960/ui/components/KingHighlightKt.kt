/*
 * Provides a KingHighlight level to composables below a provider, falling back to STANDARD without
 * one.
 */
@file:JvmName("KingHighlightKt")

package app.garnerio.chess960.ui.components

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalKingHighlight: ProvidableCompositionLocal<KingHighlight> = staticCompositionLocalOf { KingHighlight.STANDARD }
