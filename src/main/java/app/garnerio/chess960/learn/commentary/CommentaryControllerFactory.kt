/*
 * Builds the commentary controller for one game by checking the commentary settings, picking the
 * commentator and loading their in-game lines. Every failing step ends in a controller with no
 * engine, which ignores all events.
 */
package app.garnerio.chess960.learn.commentary

import app.garnerio.chess960.data.CharacterLinesRepository
import app.garnerio.chess960.data.CharacterRepository
import app.garnerio.chess960.data.GameSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds the right [CommentaryController] for a game, applying the commentary
 * settings gate.
 */
@Singleton
class CommentaryControllerFactory @Inject constructor(
    private val characters: CharacterRepository,
    private val lines: CharacterLinesRepository,
) {
    fun build(
        scope: CoroutineScope,
        settings: GameSettings,
        context: CommentaryContext,
        output: MutableStateFlow<CommentaryBubble?>,
    ): CommentaryController {
        // Example: commentary on, learn-only on, context CASUAL gives false; learn-only off allows
        // every context.
        val allowed = settings.commentaryEnabled &&
            !(settings.commentaryLearnOnly && context != CommentaryContext.LEARNING)
        if (!allowed) return CommentaryController(scope, null, "", output)

        // An unknown or failing commentator falls back to the first character.
        val character = runCatching { characters.byId(settings.commentator) }.getOrNull()
            ?: characters.all().firstOrNull()
        val bank = character?.let { lines.ingameLinesForCurrent(it.id) }.orEmpty()
        // An empty bank or no character gives no engine, so the controller is disabled.
        val engine = if (bank.isEmpty()) null else CommentaryEngine(bank)
        return CommentaryController(scope, engine, character?.emoji ?: "", output)
    }
}
