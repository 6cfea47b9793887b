package app.garnerio.chess960.data.online

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import stub.server.StubServer

/**
 * The other side of an online job: a second [OnlineRepository], with a store of its own (or the
 * app's, to act as the app's own guest), on the same stand-in server as the app. What its sockets receive is kept for the test to look at.
 */
class Peer(store: DataStore<Preferences> = PreferenceDataStoreFactory.create { File.createTempFile("peer", ".preferences_pb").apply { delete() } }) {
    init {
        System.setProperty("garnerio.server", server)
    }

    val repo = OnlineRepository(store)
    val session = runBlocking { repo.ensureSession() }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val received = mutableListOf<Any>()
    private val sockets = mutableListOf<suspend () -> Unit>()

    fun <T> call(block: suspend OnlineRepository.(OnlineSession) -> T): T = runBlocking { repo.block(session) }

    /** A call that waits on the app (which needs the test thread to run its looper): started here, awaited there. */
    fun <T> start(block: suspend OnlineRepository.(OnlineSession) -> T): Deferred<T> = scope.async { repo.block(session) }

    /** Opens a game socket (or a spectator's), keeping what it receives. */
    fun open(socket: suspend OnlineRepository.(OnlineSession) -> OnlineRepository.GameSocket): OnlineRepository.GameSocket =
        call(socket).also { game -> sockets += game::close; scope.launch { game.incoming.collect { synchronized(received) { received += it } } } }

    /** Joins an arena and opens its lobby, keeping what it receives. */
    fun lobby(arenaId: String) = call { joinArena(arenaId, it); openArenaLobby(arenaId, it) }.also { lobby -> sockets += lobby::close; scope.launch { lobby.incoming.collect { synchronized(received) { received += it } } } }

    inline fun <reified T : Any> last(): T? = synchronized(received) { received.filterIsInstance<T>().lastOrNull() }

    /** Closes its sockets, so that the server no longer counts it in a game or a lobby. */
    fun close() {
        runBlocking { sockets.forEach { it() } }
        scope.cancel()
    }

    companion object {
        /** One stand-in server for the whole run (the app keeps its guest token between tests); the app and the peer are pointed at it. */
        val server: String by lazy {
            "http://127.0.0.1:${StubServer(File("../stubs/server")).start()}"
        }
    }
}
