package app.garnerio.chess960.ui.update

/** Фаза диалога: предложение, скачивание, нужно разрешение на установку, ошибка. */
internal enum class UpdatePhase { PROMPT, DOWNLOADING, NEED_PERMISSION, ERROR }
