/*
 * Shows a modal dialog with one image button for each promotion piece type of the given side.
 * Tapping a button passes that type to onChoose, and dismissing the dialog calls onDismiss. The
 * private helper below picks the drawable for each side and type pair.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.garnerio.chess960.R
import app.garnerio.rules.Color
import app.garnerio.rules.PieceType
import app.garnerio.rules.PROMOTION_TYPES

/** Lets the player pick the piece a pawn promotes to, one button per promotion type. */
@Composable
fun PromotionDialog(
    side: Color,
    onChoose: (PieceType) -> Unit,
    onDismiss: () -> Unit,
) {
    // The empty confirmButton means the dialog has no confirm action of its own. The caller must
    // stop composing the dialog after onChoose or onDismiss, or it stays on screen.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        title = { Text(stringResource(R.string.promotion_title)) },
        text = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // Buttons are spaced evenly and follow the order of PROMOTION_TYPES.
                PROMOTION_TYPES.forEach { type ->
                    IconButton(onClick = { onChoose(type) }) {
                        // The content description is the raw enum name, such as QUEEN, not a
                        // localized string.
                        Image(
                            painter = painterResource(promotionDrawable(side, type)),
                            contentDescription = type.name,
                            modifier = Modifier.size(48.dp),
                        )
                    }
                }
            }
        },
    )
}

// Any side/type combination not listed falls back to the black knight.
private fun promotionDrawable(side: Color, type: PieceType): Int = when {
    // Each branch must match both side and type; for example, WHITE with ROOK gives piece_wr.
    side == Color.WHITE && type == PieceType.QUEEN -> R.drawable.piece_wq
    side == Color.WHITE && type == PieceType.ROOK -> R.drawable.piece_wr
    side == Color.WHITE && type == PieceType.BISHOP -> R.drawable.piece_wb
    side == Color.WHITE && type == PieceType.KNIGHT -> R.drawable.piece_wn
    side == Color.BLACK && type == PieceType.QUEEN -> R.drawable.piece_bq
    side == Color.BLACK && type == PieceType.ROOK -> R.drawable.piece_br
    // The black knight has no branch of its own and is reached through else.
    side == Color.BLACK && type == PieceType.BISHOP -> R.drawable.piece_bb
    else -> R.drawable.piece_bn
}
