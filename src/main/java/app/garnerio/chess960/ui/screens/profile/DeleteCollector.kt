package app.garnerio.chess960.ui.screens.profile

import kotlinx.coroutines.flow.FlowCollector

/**
 * Silme olayı her geldiğinde bildirimi tetikleyen toplayıcı.
 */
private class DeleteCollector(private val onDeleted: () -> Unit) : FlowCollector<Unit> {
    /**
     * Runs the callback once for every emitted value; the Unit payload carries nothing.
     */
    override suspend fun emit(value: Unit) = onDeleted()
}
