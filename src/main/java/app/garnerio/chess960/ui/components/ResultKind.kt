package app.garnerio.chess960.ui.components

/** The outcome a [ResultPanel] shows; it picks the panel's accent and icon. */
enum class ResultKind { SUCCESS, FAIL, DRAW, INFO }
