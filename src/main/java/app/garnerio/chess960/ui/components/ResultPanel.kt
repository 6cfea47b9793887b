/*
 * Renders a result card whose kind picks a tint and fallback icon through two private lookups,
 * then lays out an emoji or icon, a tinted title, optional capped-height body text and a
 * caller-supplied action row. The entry animation runs from a remembered transition state, so it
 * plays when the panel first enters composition, not when later recompositions pass new arguments.
 * The caller's modifier goes on the card inside the animated block, so the reserved space appears
 * only as the card animates in.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.garnerio.chess960.ui.theme.Palette

/**
 * Generic result / info panel: wins, failures, draws and notices all render through this.
 *
 * Shows the emoji avatar when one is given, otherwise a kind-tinted icon. Text scrolls in a
 * bounded region; [actions] fills the bottom row. Slides and fades in on first composition.
 */
@Composable
fun ResultPanel(
    kind: ResultKind,
    title: String,
    text: String? = null,
    avatarEmoji: String? = null,
    modifier: Modifier = Modifier,
    actions: @Composable () -> Unit = {},
) {
    // Starts hidden and targets visible, so the enter transition runs once.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }

    val accent = accentOf(kind)
    // A damping ratio of 0.5 is underdamped, so the slide overshoots and settles with a small
    // bounce. The spring is typed to IntOffset because slideInVertically animates pixel offsets.
    val entrySpec = spring<IntOffset>(dampingRatio = 0.5f, stiffness = 400f)

    // The slide starts half the panel's measured height below its resting place while the fade
    // runs at the same time. For example, a panel 120px tall begins 60px low.
    AnimatedVisibility(
        visibleState = visibleState,
        enter = slideInVertically(entrySpec) { full -> full / 2 } + fadeIn(),
    ) {
        // The caller's modifier sizes and pads the card itself, and the test tag lets UI tests
        // find it. The background is the accent at 14% alpha, so the kind faintly tints the whole
        // card.
        Card(
            modifier = modifier.fillMaxWidth().testTag("result_panel"),
            colors = CardDefaults.cardColors(containerColor = accent.copy(alpha = 0.14f)),
        ) {
            Column(modifier = Modifier.padding(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Emoji avatar when given; else a tinted icon.
                    if (avatarEmoji != null) {
                        Text(text = avatarEmoji, style = MaterialTheme.typography.headlineMedium)
                    } else {
                        Icon(
                            imageVector = iconOf(kind),
                            contentDescription = null,
                            tint = accent,
                            modifier = Modifier.size(28.dp),
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    // Weight 1 gives this column the row width left after the avatar and spacer,
                    // so long titles and body text wrap instead of pushing past the card edge.
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Short headline in the kind's accent; longer copy goes in the body below.
                            Text(text = title, color = accent, style = MaterialTheme.typography.titleMedium)
                            // Gold star flourish on success when an avatar is shown.
                            if (kind == ResultKind.SUCCESS && avatarEmoji != null) {
                                // Without an avatar, SUCCESS already shows a star as its icon, so
                                // this extra star appears only next to an emoji.
                                Spacer(Modifier.width(6.dp))
                                Icon(
                                    imageVector = Icons.Filled.Star,
                                    contentDescription = null,
                                    tint = Palette.sand,
                                    modifier = Modifier.size(20.dp),
                                )
                            }
                        }
                        if (text != null) {
                            Spacer(Modifier.height(2.dp))
                            // Text up to 96dp tall keeps its natural height, and longer text
                            // scrolls inside that cap. The scroll state is remembered, so the
                            // position survives recomposition.
                            Text(
                                text = text,
                                modifier = Modifier
                                    .heightIn(max = TEXT_MAX_HEIGHT)
                                    .verticalScroll(rememberScrollState()),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
                // This right-aligned row is always laid out. With the default empty lambda it has
                // no children.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) { actions() }
            }
        }
    }
}

/**
 * The when has no else branch, so adding a ResultKind constant fails to compile here and in iconOf
 * until both map it. DRAW and INFO share teal and differ only in their text.
 */
private fun accentOf(kind: ResultKind): Color = when (kind) {
    ResultKind.SUCCESS -> Palette.success
    ResultKind.FAIL -> Palette.error
    ResultKind.DRAW -> Palette.teal
    ResultKind.INFO -> Palette.teal
}

/**
 * DRAW and INFO share the Info icon, so without an emoji only the text tells them apart.
 */
private fun iconOf(kind: ResultKind): ImageVector = when (kind) {
    ResultKind.SUCCESS -> Icons.Filled.Star
    ResultKind.FAIL -> Icons.Filled.Close
    ResultKind.DRAW -> Icons.Filled.Info
    ResultKind.INFO -> Icons.Filled.Info
}

/**
 * This is the tallest the body text grows before it scrolls. It keeps long messages from
 * stretching the card.
 */
private val TEXT_MAX_HEIGHT = 96.dp
