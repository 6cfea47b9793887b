package app.garnerio.chess960.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.times
import app.garnerio.chess960.ui.isWideBoardLayout
import kotlin.math.min

/** Minimum share of the screen's shorter edge that the board takes on wide layouts. */
private const val WIDE_BOARD_MIN_FRACTION = 0.6f
/**
 * Only subtracted from maxWidth when sizing the board; nothing applies it to the panel itself.
 */
private val SIDE_PANEL_MIN_WIDTH = 280.dp
/** Margin around the side-by-side board. */
private val BOARD_MARGIN = 8.dp
/** Breathing gap between wide board and side panel. */
private val PANEL_GAP = 12.dp

/**
 * Arranges the shared game chrome (`top`/`bottom` slots) around the board `board` slot.
 * Tall screens use a single portrait `Column` over the full width.
 * Wide screens use a board-left / `top`+`bottom`-right row.
 * The caller supplies the board drawer; it is invoked with a plain [Modifier] inside a sized box.
 *
 * In portrait with [boardReserve] > 0, the board side is limited to the height minus the reserve,
 * [moveLog] follows the board and [bottom] fills the rest in a scrollable column. Otherwise the board
 * box takes the remaining height, followed by [moveLog] and [bottom].
 */
@Composable
fun GameLayout(
    modifier: Modifier = Modifier,
    top: @Composable ColumnScope.() -> Unit = {},
    bottom: @Composable ColumnScope.() -> Unit = {},
    boardReserve: Dp = 0.dp,
    sidePanelScrolls: Boolean = true,
    /** Added to 60% of the screen's min edge on wide layouts. */
    boardInsets: Dp = 0.dp,
    moveLog: (@Composable ColumnScope.(wide: Boolean) -> Unit)? = null,
    board: @Composable (Modifier) -> Unit,
) {
    BoxWithConstraints(modifier) {
        // Uses the box's own constraints as well, so a landscape-shaped box is laid out wide even
        // when the helper says otherwise.
        val wide = isWideBoardLayout() || maxWidth > maxHeight
        if (wide) {
            val cfg = LocalConfiguration.current
            // Taken from the whole screen, not the box, so the board floor does not shrink with
            // the box.
            val screenMin = min(cfg.screenWidthDp, cfg.screenHeightDp).dp
            // Fill the space beside the side panel, at least 60% of the screen's shorter edge plus insets,
            // but never larger than the box allows.
            val minBoard = min(maxHeight, maxWidth - SIDE_PANEL_MIN_WIDTH) - 2 * BOARD_MARGIN
            // Caps run after the floor, so they win: the board never exceeds the box, yet the
            // floor can leave the panel narrower than SIDE_PANEL_MIN_WIDTH. E.g. 500×400 box,
            // screenMin 400: 204 is raised to 240, leaving a 244dp panel.
            val boardSide = minBoard
                .coerceAtLeast(screenMin * WIDE_BOARD_MIN_FRACTION + boardInsets)
                .coerceAtMost(maxHeight - 2 * BOARD_MARGIN)
                .coerceAtMost(maxWidth  - 2 * BOARD_MARGIN)
            Row(
                // The side panel starts at the top; the board box fills the height and centers the board.
                Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(boardSide + 2 * BOARD_MARGIN),
                    contentAlignment = Alignment.Center,
                ) {
                    // The fixed square decides the board's size; the drawer only gets a plain
                    // Modifier.
                    Box(Modifier.size(boardSide), contentAlignment = Alignment.Center) { board(Modifier) }
                }
                // Weight gives the panel whatever width the board column leaves.
                Column(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .then(if (sidePanelScrolls) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                        .padding(start = PANEL_GAP),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) { top(); moveLog?.invoke(this, true); bottom() }
            }
        } else {
            if (boardReserve > 0.dp) {
                // Portrait with a reserved band: top, board and move log, then the bottom slot.
                val boardSide = min(maxWidth, maxHeight - boardReserve)
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    top()
                    // The board keeps a fixed square size, so the weighted bottom column only gets
                    // the height left after top, board and move log.
                    Box(
                        Modifier.size(boardSide).align(Alignment.CenterHorizontally),
                        contentAlignment = Alignment.Center,
                    ) { board(Modifier) }
                    moveLog?.invoke(this, false)
                    // Fill the remainder with the bottom slot in a scrollable column.
                    Column(
                        Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) { bottom() }
                }
            } else {
                // Portrait: full-width column; weighted board box under `top`; move log and bottom below.
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    top()
                    // Weight gives the board box all height that top, moveLog and bottom leave;
                    // the box is not forced square.
                    Box(
                        Modifier.weight(1f).fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) { board(Modifier) }
                    moveLog?.invoke(this, false)
                    bottom()
                }
            }
        }
    }
}
