package app.garnerio.chess960.core

/**
 * Source of the device integrity verdict.
 */
interface IntegrityGate {
    /** The verdict, or null if none is available. */
    suspend fun verdict(): String?
}
