package app.garnerio.chess960.ui.screens.setup

// One Time Control entry in the picker.
//
// `initialSec` — initial clock time in seconds.
// `incrementSec` — per-move increment in seconds.
// `label` — user-facing pill text.
internal data class TcOption(val initialSec: Int, val incrementSec: Int, val label: String)
