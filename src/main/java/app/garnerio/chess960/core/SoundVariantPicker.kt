package app.garnerio.chess960.core

import java.util.HashMap
import kotlin.random.Random

/**
 * Elige la variante de un sonido evitando repetir la misma dos veces seguidas.
 * Pura y testeable con [Random] inyectable; no conoce Android ni el [SoundPlayer].
 */
class SoundVariantPicker(private val random: Random = Random.Default) {

    private val last = HashMap<Int, Int>()

    /**
     * Devuelve una variante aleatoria de [variants] distinta de la anterior del
     * mismo grupo (mismo identity de lista). Con una sola variante, la devuelve
     * siempre. Lista no vacía.
     */
    fun <T> pick(variants: List<T>): T {
        // An empty list throws from first().
        if (variants.size <= 1) return variants.first()
        // History is keyed by list identity. Callers must pass the same instance each time, such
        // as GameSound.MOVES; equal but distinct lists don't share history.
        val key = System.identityHashCode(variants)
        val previous = last[key]
        var index = random.nextInt(variants.size)
        if (previous != null && index == previous) {
            // A shift of 1 to size-1 never lands back on previous. Size 3, previous 1: 1+1+{0,1}
            // gives 2 or 0.
            index = (index + 1 + random.nextInt(variants.size - 1)) % variants.size
        }
        last[key] = index
        return variants[index]
    }

    /**
     * Variación de tono para SoundPool.play, en ±[RATE_JITTER]: suficiente para
     * que los disparos repetidos no suenen calcados. 1.0 = sin variación.
     */
    fun jitterRate(): Float = 1f + (random.nextFloat() * 2f - 1f) * RATE_JITTER

    companion object {
        /** ±4% de variación de tono. */
        const val RATE_JITTER = 0.04f
    }
}
