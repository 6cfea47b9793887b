package app.garnerio.chess960.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.garnerio.chess960.core.ChessFormat

/**
 * Обёртка Composable-чтения строкового ресурса + [ChessFormat.format].
 *
 *  Usage:
 *   ```
 *   Text(chessStringResource(R.string.some_key, arg))
 *   ```
 */
@Composable
fun chessStringResource(id: Int, vararg args: Any?): String = ChessFormat.format(stringResource(id), *args)
