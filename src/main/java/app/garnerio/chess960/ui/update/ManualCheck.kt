package app.garnerio.chess960.ui.update

/** Состояние ручной проверки обновлений. */
internal enum class ManualCheck { NONE, CHECKING, UP_TO_DATE }
