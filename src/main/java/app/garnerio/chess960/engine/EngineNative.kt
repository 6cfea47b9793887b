package app.garnerio.chess960.engine

// JNI surface of the native stockfish960 library: three UCI line
// primitives only — the full UCI protocol is driven in Kotlin on top of them.
internal object EngineNative {
    /**
     * The library loads once, when EngineNative is first touched.
     */
    init {
        System.loadLibrary("stockfish960")
    }

    external fun nativeStart(): Boolean

    external fun nativeWriteLine(line: String)

    external fun nativeReadLine(): String?
}
