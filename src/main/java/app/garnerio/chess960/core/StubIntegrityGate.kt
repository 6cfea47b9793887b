package app.garnerio.chess960.core

import javax.inject.Inject
import javax.inject.Singleton

/** Gate de integridad sin verificación: siempre devuelve un veredicto nulo. */
@Singleton
class StubIntegrityGate @Inject constructor() : IntegrityGate {
    /**
     * Performs no check; every call returns null.
     */
    override suspend fun verdict(): String? = null
}
