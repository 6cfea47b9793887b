package app.garnerio.chess960.ui.screens.training

/**
 * Уровень силы подсказки: уровень мастерства движка и глубина поиска.
 */
enum class HintTier(
    /**
     * Уровень мастерства движка. null у PRO.
     */
    val skillLevel: Int?,
    /**
     * Глубина поиска.
     */
    val depth: Int,
) {
    /**
     * Depth rises with each tier: 6, 12, then 18.
     */
    NOVICE(skillLevel = 3, depth = 6),
    SPECIALIST(skillLevel = 12, depth = 12),
    /**
     * PRO has no skill level, so readers of skillLevel must handle null.
     */
    PRO(skillLevel = null, depth = 18),
}
