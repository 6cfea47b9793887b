/*
 * Draws an interactive chess board in Compose and turns taps and drags into square callbacks.
 * BoardView works out the checked and mated king squares from the GameState and drives several
 * Animatable progress values from LaunchedEffects keyed on what should restart them. It then reads
 * those values in a single Canvas pass that layers squares, highlights, arrows, pieces, dots,
 * badges, effects, the dragged piece and coordinates in that order. All screen geometry comes from
 * colOf, rowOf and cellTopLeft, and squareAt maps a touch point back to a square. Drag state lives
 * in remembered variables that reset whenever a new position arrives.
 */
package app.garnerio.chess960.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import app.garnerio.chess960.R
import app.garnerio.chess960.ui.theme.Palette
import app.garnerio.rules.Color
import app.garnerio.rules.GameState
import app.garnerio.rules.Piece
import app.garnerio.rules.PieceType
import app.garnerio.rules.Square
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * lastMove is a list so several moves can slide and get arrows together; the three gesture
 * callbacks are only wired up while interactive is true.
 */
@Composable
fun BoardView(
    gameState: GameState,
    orientation: Color,
    selected: Square?,
    legalTargets: Set<Square>,
    lastMove: List<VisualMove>,
    captureEvent: CaptureEvent?,
    interactive: Boolean,
    captureAnimationsEnabled: Boolean,
    shortAnimations: Boolean,
    showCoordinates: Boolean = true,
    premove: VisualMove? = null,
    successSquares: Set<Square> = emptySet(),
    flipTopPieces: Boolean = false,
    ghost: GhostHint? = null,
    adviceArrows: List<AdviceArrow> = emptyList(),
    qualityBadge: QualityBadge? = null,
    onSquareTap: (Square) -> Unit = {},
    onDragStart: (Square) -> Unit = {},
    onDrop: (Square, Square) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    // Painters are looked up with getValue, so drawing a Piece that has no entry in
    // PIECE_DRAWABLE_IDS throws NoSuchElementException.
    val painters = piecePainters()
    // Only the side to move can be in check, so its king square is the one highlighted; null means
    // no halo is drawn.
    val inCheckSquare = if (gameState.isInCheck) {
        gameState.board.kingSquare(gameState.sideToMove)
    } else {
        null
    }
    val kingHighlight = LocalKingHighlight.current
    val reduceMotion = rememberReduceMotion()

    // Calm pulsing of the checked king, only in the "max" setting and when motion is welcome.
    val kingPulse = remember { Animatable(1f) }
    // Changing any key cancels the running coroutine, which is the only way the endless loop
    // stops; the else branch snaps back to 1 so a cancelled pulse is not left half faded. One full
    // cycle takes 1300 ms and swings the alpha multiplier between 0.5 and 1.
    LaunchedEffect(inCheckSquare, kingHighlight, reduceMotion) {
        if (inCheckSquare != null && kingHighlight == KingHighlight.MAX && !reduceMotion) {
            while (true) {
                kingPulse.animateTo(0.5f, tween(650))
                kingPulse.animateTo(1f, tween(650))
            }
        } else {
            kingPulse.snapTo(1f)
        }
    }

    // Brief fade-in on a fresh last-move arrow.
    val showLastMoveArrow = LocalLastMoveArrow.current
    val arrowAlpha = remember { Animatable(1f) }
    // Keyed on gameState, so each new position replays the fade; lastMove is read as it was when
    // the effect launched.
    LaunchedEffect(gameState, showLastMoveArrow, reduceMotion) {
        if (showLastMoveArrow && lastMove.isNotEmpty() && !reduceMotion) {
            arrowAlpha.snapTo(0f)
            arrowAlpha.animateTo(1f, tween(150))
        } else {
            arrowAlpha.snapTo(1f)
        }
    }

    val moveProgress = remember { Animatable(1f) }
    // While moveProgress is below 1, drawPieces slides the lastMove pieces and the arrows and
    // badge stay hidden. With an empty lastMove the value keeps its previous state. A spring with
    // damping below 1 can pass 1 and come back, and the slide is drawn whenever the value is below
    // 1.
    LaunchedEffect(gameState) {
        if (lastMove.isNotEmpty()) {
            moveProgress.snapTo(0f)
            moveProgress.animateTo(
                targetValue = 1f,
                animationSpec = if (shortAnimations) tween(180) else spring(dampingRatio = 0.75f, stiffness = 400f),
            )
        }
    }

    val captureProgress = remember { Animatable(1f) }
    // Keyed on the event id, so a new event with a new id replays the burst even if the square is
    // the same; captureAnimationsEnabled is read at launch.
    LaunchedEffect(captureEvent?.id) {
        if (captureEvent != null && captureAnimationsEnabled) {
            captureProgress.snapTo(0f)
            captureProgress.animateTo(1f, tween(if (shortAnimations) 180 else 600))
        } else {
            captureProgress.snapTo(1f)
        }
    }

    // "Mate shatters" — checkmate smashes the king off its square. The shards are
    // seeded from the position so they stay stable for the whole animation.
    val mateSquare = remember(gameState) {
        // Mate is taken as check with no legal moves; the result is recomputed only when gameState
        // changes.
        if (gameState.isInCheck && gameState.legalMoves.isEmpty()) {
            gameState.board.kingSquare(gameState.sideToMove)
        } else {
            null
        }
    }
    val mateKing = mateSquare?.let { gameState.board[it] }
    // The FEN of the mated position is the key. Its hashCode seeds the shards, so the same
    // position gives the same shards across recompositions and the shatter does not jitter.
    val mateKey = remember(gameState) { if (mateSquare != null) gameState.toFen() else null }
    val mateShards = remember(mateKey) {
        mateKey?.let { buildMateShards(it.hashCode().toLong()) } ?: emptyList()
    }
    // This initial value only counts at the first composition; the effect below sets the real
    // start and end.
    val mateProgress = remember { Animatable(if (mateSquare != null) 0f else 1f) }
    LaunchedEffect(mateKey, captureAnimationsEnabled, reduceMotion) {
        if (mateKey != null && captureAnimationsEnabled && !reduceMotion) {
            mateProgress.snapTo(0f)
            mateProgress.animateTo(1f, tween(if (shortAnimations) 300 else 800))
        } else {
            mateProgress.snapTo(1f)
        }
    }

    // remember(gameState) drops any drag in progress when a new position arrives, so a stale
    // dragFrom cannot hide a piece on the new board.
    var dragFrom by remember(gameState) { mutableStateOf<Square?>(null) }
    var dragPos by remember(gameState) { mutableStateOf(Offset.Zero) }

    // aspectRatio(1f) keeps the board square, which is why size.width alone serves as the side
    // length for both axes in squareAt.
    val touchModifier = modifier.aspectRatio(1f)
        .pointerInput(interactive, orientation) {
            if (!interactive) return@pointerInput
            // Taps outside the 8 by 8 grid map to null and are dropped.
            detectTapGestures { offset ->
                squareAt(offset, size.width.toFloat(), orientation)?.let(onSquareTap)
            }
        }
        .pointerInput(interactive, orientation, gameState) {
            if (!interactive) return@pointerInput
            // onDrag adds each delta to dragPos. onDragEnd maps the final point to a square and
            // calls onDrop only for a different on-board square, then clears dragFrom; a cancel
            // only clears it.
            detectDragGestures(
                onDragStart = { offset ->
                    val sq = squareAt(offset, size.width.toFloat(), orientation) ?: return@detectDragGestures
                    val piece = gameState.board[sq]
                    if (piece != null) {
                        // Drags that start on an empty square leave dragFrom null, so they draw
                        // nothing and onDragEnd drops nothing.
                        dragFrom = sq
                        dragPos = offset
                        onDragStart(sq)
                    }
                },
                onDrag = { change, drag ->
                    change.consume()
                    dragPos += drag
                },
                onDragEnd = {
                    val from = dragFrom
                    val to = squareAt(dragPos, size.width.toFloat(), orientation)
                    if (from != null && to != null && to != from) onDrop(from, to)
                    dragFrom = null
                },
                onDragCancel = { dragFrom = null },
            )
        }

    // Draw order is stacking order: each call below paints over the ones before it.
    Canvas(modifier = touchModifier) {
        // One cell is an eighth of the width, e.g. an 800 px board gives 100 px cells.
        val cell = size.width / 8f
        val scheme = Palette
        // When flipTopPieces is set, pieces of the color at the top of the screen are drawn
        // rotated 180 degrees; a null flipColor matches no piece.
        val flipColor = if (flipTopPieces) orientation.opponent else null

        // Squares are coloured by screen position, with the top-left cell light, which fits both
        // orientations because a8 and h1 are both light squares.
        drawSquares(cell, scheme.boardLight, scheme.boardDark)

        // These translucent overlays stack, so a square that is both a last-move square and a
        // premove square gets both tints.
        for (m in lastMove) {
            drawCell(m.from, cell, orientation, scheme.coral.copy(alpha = 0.35f))
            drawCell(m.to, cell, orientation, scheme.coral.copy(alpha = 0.35f))
        }
        premove?.let { pm ->
            drawCell(pm.from, cell, orientation, scheme.coral.copy(alpha = 0.2f))
            drawCell(pm.to, cell, orientation, scheme.coral.copy(alpha = 0.2f))
        }
        // The selection tint comes after the move tints so it sits on top of them.
        selected?.let { drawCell(it, cell, orientation, scheme.coral.copy(alpha = 0.5f)) }
        for (sq in successSquares) {
            drawCell(sq, cell, orientation, scheme.success.copy(alpha = 0.45f))
        }

        // The halo is drawn before the pieces so the king shows over it.
        inCheckSquare?.let { sq ->
            drawCheckHighlight(sq, cell, orientation, scheme.error, kingHighlight, kingPulse.value)
        }

        // Last-move arrows, one per move in the batch; a knight's arrow is curved.
        if (showLastMoveArrow && moveProgress.value >= 1f) {
            // Arrows wait until the slide has finished. The knight curve is chosen from the piece
            // now on the target square, because the board already holds the move.
            for (m in lastMove) {
                val pieceAtTo = gameState.board[m.to]
                val isKnight = pieceAtTo?.type == PieceType.KNIGHT
                drawMoveArrow(m.from, m.to, isKnight, cell, orientation, scheme.coral, arrowAlpha.value)
            }
        }

        // lastMove is passed only while the slide runs, and the mated king's square is passed as
        // hidden so the shatter replaces the king.
        drawPieces(gameState, cell, orientation, painters, if (moveProgress.value < 1f) lastMove else emptyList(), moveProgress.value, dragFrom, mateSquare, flipColor)

        // Dots come after the pieces so the ring around a capturable piece stays visible.
        for (dest in legalTargets) drawLegalDot(dest, cell, orientation, scheme.coral, gameState.board[dest] != null)

        // The badge also waits for the slide to finish, so it does not appear on an empty
        // destination.
        if (qualityBadge != null && moveProgress.value >= 1f) {
            drawQualityBadge(qualityBadge, cell, orientation)
        }

        // Advice arrows use a fixed alpha and have no fade-in.
        for (arrow in adviceArrows) {
            drawMoveArrow(arrow.from, arrow.to, arrow.knight, cell, orientation, arrow.tint, 0.85f)
        }

        // The ghost hint tints its target, draws an arrow and a translucent piece there, and is
        // never flipped.
        ghost?.let { g ->
            drawCell(g.to, cell, orientation, g.tint.copy(alpha = 0.3f))
            drawMoveArrow(g.from, g.to, g.piece.type == PieceType.KNIGHT, cell, orientation, g.tint, 0.95f)
            drawPieceAt(painters.getValue(g.piece), cellTopLeft(g.to, cell, orientation), cell, false, alpha = 0.55f)
        }

        captureEvent?.let { event ->
            if (captureProgress.value < 1f) {
                // Nothing is drawn once captureProgress reaches 1, so a finished burst leaves no
                // trace.
                drawCaptureBurst(event, captureProgress.value, cell, orientation, scheme.coral, painters, flipColor)
            }
        }

        // The shatter is drawn after the pieces; drawMateShatter itself draws nothing once its
        // progress reaches 1.
        if (mateSquare != null && mateKing != null) {
            drawMateShatter(mateSquare, mateKing, mateShards, mateProgress.value, cell, orientation, painters, flipColor)
        }

        dragFrom?.let { from ->
            gameState.board[from]?.let { piece ->
                val s = cell * 1.2f
                // The dragged piece is 1.2 cells wide, centred horizontally on the finger, with
                // its bottom edge at the finger so it stays visible above it. For example, cell
                // 100 and finger (300, 400) give size 120 and top-left (240, 280).
                drawPieceAt(painters.getValue(piece), Offset(dragPos.x - s / 2, dragPos.y - s), s, isFlipped = piece.color == flipColor)
            }
        }

        // Coordinates are drawn last so no highlight or piece covers them.
        if (showCoordinates) {
            drawCoordinates(cell, orientation, scheme.ink)
        }
    }
}

/**
 * This has to be composable because painterResource is.
 */
@Composable
private fun piecePainters(): Map<Piece, Painter> =
    PIECE_DRAWABLE_IDS.mapValues { (_, id) -> painterResource(id) }

/**
 * Screen column 0 is the left edge. For White the file maps straight to the column; for Black it
 * is mirrored, so file 0 lands in column 7.
 */
private fun colOf(square: Square, orientation: Color): Int =
    if (orientation == Color.WHITE) square.file else 7 - square.file

/**
 * Screen row 0 is the top, so with White at the bottom rank 7 sits in row 0.
 */
private fun rowOf(square: Square, orientation: Color): Int =
    if (orientation == Color.WHITE) 7 - square.rank else square.rank

/**
 * Inverse of colOf and rowOf. Example: board 800, offset (150, 50), White gives col 1, row 0, then
 * file 1, rank 7.
 */
internal fun squareAt(offset: Offset, boardSize: Float, orientation: Color): Square? {
    // Needed because toInt truncates toward zero, so x = -30 would otherwise give column 0 and
    // select a square off the board.
    if (offset.x < 0 || offset.y < 0) return null
    val cell = boardSize / 8f
    val col = (offset.x / cell).toInt()
    val row = (offset.y / cell).toInt()
    // A point at or past the right or bottom edge gives 8 and is rejected.
    if (col !in 0..7 || row !in 0..7) return null
    val file = if (orientation == Color.WHITE) col else 7 - col
    val rank = if (orientation == Color.WHITE) 7 - row else row
    return Square.of(file, rank)
}

private fun cellTopLeft(square: Square, cell: Float, orientation: Color): Offset =
    Offset(colOf(square, orientation) * cell, rowOf(square, orientation) * cell)

/**
 * Colours are chosen by screen cell, not by square, so this needs no orientation.
 */
private fun DrawScope.drawSquares(cell: Float, light: androidx.compose.ui.graphics.Color, dark: androidx.compose.ui.graphics.Color) {
    for (col in 0..7) {
        for (row in 0..7) {
            val color = if ((col + row) % 2 == 0) light else dark
            drawRect(color, topLeft = Offset(col * cell, row * cell), size = Size(cell, cell))
        }
    }
}

private fun DrawScope.drawCell(square: Square, cell: Float, orientation: Color, color: androidx.compose.ui.graphics.Color) {
    drawRect(color, topLeft = cellTopLeft(square, cell, orientation), size = Size(cell, cell))
}

/**
 * Badge radius as a fraction of the cell, and text size as a multiple of that radius.
 */
private const val QUALITY_BADGE_RADIUS = 0.17f
private const val QUALITY_BADGE_TEXT = 1.25f
/**
 * One Paint instance is shared, and drawQualityBadge sets its textSize on every call.
 */
private val BADGE_TEXT_PAINT = android.graphics.Paint().apply {
    color = android.graphics.Color.WHITE
    textAlign = android.graphics.Paint.Align.CENTER
    isAntiAlias = true
    isFakeBoldText = true
}

/**
 * The badge sits in the square's top-right corner, inset 0.95 radius from both edges. Example:
 * cell 100 gives radius 17 and a centre at 83.85 across and 16.15 down from the cell's corner.
 */
private fun DrawScope.drawQualityBadge(badge: QualityBadge, cell: Float, orientation: Color) {
    val tl = cellTopLeft(badge.square, cell, orientation)
    val r = cell * QUALITY_BADGE_RADIUS
    val cx = tl.x + cell - r * 0.95f
    val cy = tl.y + r * 0.95f
    drawCircle(badge.color, radius = r, center = Offset(cx, cy))
    val paint = BADGE_TEXT_PAINT.apply { textSize = r * QUALITY_BADGE_TEXT }
    // ascent is negative and descent positive, so shifting by minus half their sum centres the
    // glyphs vertically on cy.
    val baseline = cy - (paint.descent() + paint.ascent()) / 2f
    drawContext.canvas.nativeCanvas.drawText(badge.symbol, cx, baseline, paint)
}

/** A soft halo around the checked king; in the "max" setting it pulses and gains a ring. */
private fun DrawScope.drawCheckHighlight(
    square: Square,
    cell: Float,
    orientation: Color,
    color: androidx.compose.ui.graphics.Color,
    level: KingHighlight,
    pulse: Float,
) {
    // OFF draws nothing, even while the king is in check.
    if (level == KingHighlight.OFF) return
    val topLeft = cellTopLeft(square, cell, orientation)
    val center = topLeft + Offset(cell / 2f, cell / 2f)
    if (level == KingHighlight.MAX) {
        // MAX draws a filled disk plus a ring, and both alphas scale with the pulse, so they dim
        // together.
        drawCircle(color.copy(alpha = 0.5f * pulse), radius = cell * 0.6f, center = center)
        drawCircle(
            color.copy(alpha = 0.9f * pulse),
            radius = cell * 0.46f,
            center = center,
            style = Stroke(width = cell * 0.06f),
        )
    } else {
        // Any other level gets one static disk, slightly smaller than the MAX one.
        drawCircle(color.copy(alpha = 0.45f), radius = cell * 0.55f, center = center)
    }
}

private fun DrawScope.drawLegalDot(square: Square, cell: Float, orientation: Color, color: androidx.compose.ui.graphics.Color, occupied: Boolean) {
    val topLeft = cellTopLeft(square, cell, orientation)
    val center = topLeft + Offset(cell / 2f, cell / 2f)
    // Occupied targets get a ring that frames the piece; empty ones get a small dot.
    if (occupied) {
        drawCircle(color.copy(alpha = 0.9f), radius = cell * 0.45f, center = center, style = Stroke(width = cell * 0.07f))
    } else {
        drawCircle(color.copy(alpha = 0.7f), radius = cell * 0.14f, center = center)
    }
}

/**
 * Move arrow from the center of the origin square to the center of the target. For line
 * pieces it's a straight line; for the knight it's a curved path. Used for both the
 * last-move arrows and the advice / ghost arrows.
 */
private fun DrawScope.drawMoveArrow(
    from: Square,
    to: Square,
    knightPath: Boolean,
    cell: Float,
    orientation: Color,
    color: androidx.compose.ui.graphics.Color,
    alphaMul: Float,
) {
    // Arrows are skipped when invisible. A length under 1 px, such as from == to, returns early so
    // the divisions by length below stay well defined.
    if (alphaMul <= 0f) return
    val start = cellTopLeft(from, cell, orientation) + Offset(cell / 2f, cell / 2f)
    val end = cellTopLeft(to, cell, orientation) + Offset(cell / 2f, cell / 2f)
    val dx = end.x - start.x
    val dy = end.y - start.y
    val length = kotlin.math.hypot(dx, dy)
    if (length < 1f) return

    val width = cell * 0.05f          // shaft width
    val headLen = cell * 0.22f        // arrowhead length
    val headHalf = cell * 0.13f       // arrowhead half-width

    // Control point: the straight midpoint for a sliding piece; pushed out along the
    // perpendicular for the knight so the path bows.
    val mid = Offset((start.x + end.x) / 2f, (start.y + end.y) / 2f)
    // Only knights bow, with the lift capped. A one-by-two knight move spans about 2.24 cells, so
    // 0.22 times that is about 0.49 cells, and the cap brings it down to 0.27 cells.
    val lift = if (knightPath) min(length * 0.22f, cell * 0.27f) else 0f
    // (-dy, dx) over length is the unit perpendicular turned 90 degrees, which fixes the side the
    // curve bows toward.
    val perpX = -dy / length
    val perpY = dx / length
    val control = Offset(mid.x + perpX * lift, mid.y + perpY * lift)

    // Arrowhead direction = the bezier's tangent at the endpoint (control -> end).
    val tanX = end.x - control.x
    val tanY = end.y - control.y
    // The floor of 1 keeps the division finite if the control point lands on the end point.
    val tanLen = kotlin.math.hypot(tanX, tanY).coerceAtLeast(1f)
    val ux = tanX / tanLen
    val uy = tanY / tanLen

    // The head takes the last `headLen`; the shaft quadratic ends there.
    val tip = end
    // The shaft stops one head length short of the tip, so the triangle's base starts where the
    // shaft ends.
    val shaftEnd = Offset(tip.x - ux * headLen, tip.y - uy * headLen)

    // The shaft starts a small gap away from the origin center, along the start tangent.
    val startTanX = control.x - start.x
    val startTanY = control.y - start.y
    val startTanLen = kotlin.math.hypot(startTanX, startTanY).coerceAtLeast(1f)
    val gap = cell * 0.06f
    val p0 = Offset(start.x + startTanX / startTanLen * gap, start.y + startTanY / startTanLen * gap)
    val alpha = alphaMul.coerceIn(0f, 1f)

    // A small dot marks the origin centre, sitting in the gap left before the shaft starts.
    drawCircle(color.copy(alpha = alpha), radius = width * 0.7f, center = start)

    // Shaft: the quadratic bezier p0 -> control -> shaftEnd as line segments.
    val shaft = Path().apply {
        moveTo(p0.x, p0.y)
        // One segment is enough for a straight arrow, because its only point is at t = 1,
        // shaftEnd; 18 segments approximate the knight's curve.
        val segments = if (knightPath) 18 else 1
        for (i in 1..segments) {
            val t = i.toFloat() / segments
            val inv = 1f - t
            // Standard quadratic curve: (1-t)² p0 + 2(1-t)t control + t² end.
            val px = inv * inv * p0.x + 2f * inv * t * control.x + t * t * shaftEnd.x
            val py = inv * inv * p0.y + 2f * inv * t * control.y + t * t * shaftEnd.y
            lineTo(px, py)
        }
    }
    drawPath(shaft, color.copy(alpha = alpha), style = Stroke(width = width, cap = StrokeCap.Round))

    // Arrowhead.
    val nx = -uy
    val ny = ux
    val head = Path().apply {
        moveTo(tip.x, tip.y)
        lineTo(shaftEnd.x + nx * headHalf, shaftEnd.y + ny * headHalf)
        lineTo(shaftEnd.x - nx * headHalf, shaftEnd.y - ny * headHalf)
        close()
    }
    drawPath(head, color.copy(alpha = alpha))
}

/**
 * The painter draws at the origin of the current transform, so the piece is placed by translating
 * to topLeft and translating back afterwards, inside finally blocks so a throwing painter still
 * leaves the transform as it was.
 */
private fun DrawScope.drawPieceAt(painter: Painter, topLeft: Offset, sizePx: Float, isFlipped: Boolean, alpha: Float = 1f) {
    // Flipped pieces rotate 180 degrees about the centre of their own cell inside save and
    // restore; the draw context size is put back along with the canvas state.
    if (isFlipped) {
        val center = Offset(topLeft.x + sizePx / 2f, topLeft.y + sizePx / 2f)
        val savedSize = drawContext.size
        drawContext.canvas.save()
        try {
            drawContext.transform.rotate(180f, center)
            drawContext.transform.translate(topLeft.x, topLeft.y)
            try {
                with(painter) { draw(Size(sizePx, sizePx), alpha) }
            } finally {
                drawContext.transform.translate(-topLeft.x, -topLeft.y)
            }
        } finally {
            drawContext.canvas.restore()
            drawContext.size = savedSize
        }
    } else {
        drawContext.transform.translate(topLeft.x, topLeft.y)
        try {
            with(painter) { draw(Size(sizePx, sizePx), alpha) }
        } finally {
            drawContext.transform.translate(-topLeft.x, -topLeft.y)
        }
    }
}

private fun DrawScope.drawPieces(
    gameState: GameState,
    cell: Float,
    orientation: Color,
    painters: Map<Piece, Painter>,
    animated: List<VisualMove>,
    moveProgress: Float,
    dragFrom: Square?,
    hiddenSquare: Square? = null,
    flipColor: Color? = null,
) {
    // Pieces on the target squares are skipped in the first pass and drawn in motion in the
    // second, so each appears once.
    val animatingTargets = animated.map { it.to }.toSet()
    for ((square, piece) in gameState.board.pieces()) {
        // The dragged piece follows the finger and the mated king is replaced by shards, so
        // neither is drawn on its square.
        if (square == dragFrom || square == hiddenSquare || square in animatingTargets) continue
        val topLeft = cellTopLeft(square, cell, orientation)
        val painter = painters.getValue(piece)
        drawPieceAt(painter, topLeft, cell, isFlipped = piece.color == flipColor)
    }
    for (m in animated) {
        // The moving piece is read from the destination, since the board already holds the move;
        // an empty destination is skipped.
        val piece = gameState.board[m.to] ?: continue
        val fromTopLeft = cellTopLeft(m.from, cell, orientation)
        val toTopLeft = cellTopLeft(m.to, cell, orientation)
        // Linear interpolation between the two corners: at progress 0.5, a move from column 1 to
        // column 3 is drawn at column 2.
        val current = Offset(
            fromTopLeft.x + (toTopLeft.x - fromTopLeft.x) * moveProgress,
            fromTopLeft.y + (toTopLeft.y - fromTopLeft.y) * moveProgress,
        )
        drawPieceAt(painters.getValue(piece), current, cell, isFlipped = piece.color == flipColor)
    }
}

/**
 * Over the burst the captured piece shrinks from 1 cell to 0.4 and fades from alpha 0.8 to 0,
 * while a ring grows from 0.2 to 0.7 cells.
 */
private fun DrawScope.drawCaptureBurst(
    event: CaptureEvent,
    progress: Float,
    cell: Float,
    orientation: Color,
    accent: androidx.compose.ui.graphics.Color,
    painters: Map<Piece, Painter>,
    flipColor: Color? = null,
) {
    val topLeft = cellTopLeft(event.square, cell, orientation)
    val center = topLeft + Offset(cell / 2f, cell / 2f)
    val fade = 1f - progress
    val pieceSize = cell * (1f - 0.6f * progress)
    val painter = painters.getValue(event.captured)
    drawPieceAt(
        painter,
        Offset(center.x - pieceSize / 2f, center.y - pieceSize / 2f),
        pieceSize,
        isFlipped = event.captured.color == flipColor,
        alpha = fade * 0.8f,
    )
    drawCircle(
        color = accent.copy(alpha = fade),
        radius = cell * (0.2f + 0.5f * progress),
        center = center,
        style = Stroke(width = (cell * 0.06f * fade) + 1f),
    )
    // giantSlayer adds a larger ring reaching 1.2 cells and a white core that shrinks to nothing.
    if (event.giantSlayer) {
        drawCircle(
            color = accent.copy(alpha = 0.8f * fade),
            radius = cell * (0.3f + 0.9f * progress),
            center = center,
            style = Stroke(width = (cell * 0.1f * fade) + 1f),
        )
        drawCircle(
            color = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.5f * fade),
            radius = cell * (0.3f * fade),
            center = center,
        )
    }
}

/**
 * Random(seed) is deterministic, so one seed always gives the same shards. nextInt(5) returns 0 to
 * 4, hence 6 to 10 shards.
 */
private fun buildMateShards(seed: Long): List<MateShard> {
    val rnd = Random(seed)
    val count = 6 + rnd.nextInt(5) // 6–10 shards
    return List(count) { i ->
        val angle = rnd.nextFloat() * 2f * PI.toFloat()
        // Subtracting 0.35 from dirY biases the shards upward, since screen y grows downward.
        // Speed falls in 0.6 to 1.2, spin in -3 to 3 radians over the animation, size in 0.1 to
        // 0.2 cells, and the first three shards are gold.
        MateShard(
            dirX = cos(angle),
            dirY = sin(angle) - 0.35f,            // fly up and outward
            speed = 0.6f + rnd.nextFloat() * 0.6f,
            spin = (rnd.nextFloat() - 0.5f) * 6f,
            size = 0.10f + rnd.nextFloat() * 0.10f,
            startAngle = rnd.nextFloat() * 2f * PI.toFloat(),
            gold = i < 3,
        )
    }
}

private fun DrawScope.drawMateShatter(
    square: Square,
    king: Piece,
    shards: List<MateShard>,
    progress: Float,
    cell: Float,
    orientation: Color,
    painters: Map<Piece, Painter>,
    flipColor: Color? = null,
) {
    // After completion nothing is drawn, and because drawPieces hides this square the king stays
    // gone.
    if (progress >= 1f) return // settled end state
    val topLeft = cellTopLeft(square, cell, orientation)
    val center = topLeft + Offset(cell / 2f, cell / 2f)
    val impact = 0.14f
    // The first 14 percent of progress shows the intact king under a growing, fading flash; the
    // rest rescales to t in 0 to 1 for the shards.
    if (progress < impact) {
        val p = progress / impact
        // A white impact flash lands on the king; the king itself is still intact.
        drawPieceAt(painters.getValue(king), topLeft, cell, isFlipped = king.color == flipColor)
        drawCircle(
            androidx.compose.ui.graphics.Color.White.copy(alpha = 0.85f * (1f - p)),
            radius = cell * (0.25f + 0.5f * p),
            center = center,
        )
    } else {
        // Example: progress 0.57 gives t = 0.43 / 0.86 = 0.5 and fade 0.5.
        val t = (progress - impact) / (1f - impact)
        val fade = (1f - t).coerceIn(0f, 1f)
        // Non-gold shards take the body colour of the king that was mated.
        val body = if (king.color == Color.WHITE) Palette.cream else Palette.pieceBlack
        shards.forEach { s ->
            val rise = t
            val cx = center.x + s.dirX * cell * rise * s.speed * 1.7f
            // The rise² term is a gravity-like pull, so the shards fly outward and then drop.
            val cy = center.y + s.dirY * cell * rise * s.speed * 1.7f + cell * rise * rise * 0.7f
            val angle = s.startAngle + s.spin * t
            val color = if (s.gold) Palette.goldHi else body
            drawShard(cx, cy, s.size * cell, angle, color, fade)
        }
    }
}

/**
 * A triangle around (cx, cy) is turned by the standard 2D rotation matrix.
 */
private fun DrawScope.drawShard(cx: Float, cy: Float, sizePx: Float, angle: Float, color: androidx.compose.ui.graphics.Color, alpha: Float) {
    // A small triangular shard, rotated about its own center.
    val pts = listOf(Pair(0f, -sizePx), Pair(sizePx * 0.8f, sizePx * 0.6f), Pair(-sizePx * 0.8f, sizePx * 0.6f))
    val cosA = cos(angle)
    val sinA = sin(angle)
    val path = Path()
    pts.forEachIndexed { i, (px, py) ->
        val rx = cx + (px * cosA - py * sinA)
        val ry = cy + (px * sinA + py * cosA)
        if (i == 0) path.moveTo(rx, ry) else path.lineTo(rx, ry)
    }
    path.close()
    drawPath(path, color.copy(alpha = alpha.coerceIn(0f, 1f)))
}

private fun DrawScope.drawCoordinates(cell: Float, orientation: Color, color: androidx.compose.ui.graphics.Color) {
    // One shared Paint is recoloured and resized on each call, with text size at 0.18 of a cell.
    val paint = COORDS_TEXT_PAINT.apply {
        this.color = color.copy(alpha = 0.7f).toArgb()
        textSize = cell * 0.18f
    }
    val canvas = drawContext.canvas
    for (col in 0..7) {
        // File letters along the bottom edge.
        val letter = if (orientation == Color.WHITE) 'a' + col else 'h' - col
        // Letters are drawn near the bottom-left corner of each bottom-row cell.
        canvas.nativeCanvas.drawText(
            letter.toString(),
            col * cell + cell * 0.06f,
            8f * cell - cell * 0.06f,
            paint,
        )
    }
    for (row in 0..7) {
        // Rank numbers along the right edge.
        val number = if (orientation == Color.WHITE) 8 - row else row + 1
        // Numbers are drawn near the top-right corner of each right-column cell.
        canvas.nativeCanvas.drawText(
            number.toString(),
            8f * cell - cell * 0.16f,
            row * cell + cell * 0.22f,
            paint,
        )
    }
}

private val COORDS_TEXT_PAINT = android.graphics.Paint().apply {
    isAntiAlias = true
}

/**
 * Twelve entries, one for each colour and piece type; piecePainters and every getValue lookup
 * depend on this map being complete.
 */
private val PIECE_DRAWABLE_IDS: Map<Piece, Int> = mapOf(
    Piece.of(Color.WHITE, PieceType.KING) to R.drawable.piece_wk,
    Piece.of(Color.WHITE, PieceType.QUEEN) to R.drawable.piece_wq,
    Piece.of(Color.WHITE, PieceType.ROOK) to R.drawable.piece_wr,
    Piece.of(Color.WHITE, PieceType.BISHOP) to R.drawable.piece_wb,
    Piece.of(Color.WHITE, PieceType.KNIGHT) to R.drawable.piece_wn,
    Piece.of(Color.WHITE, PieceType.PAWN) to R.drawable.piece_wp,
    Piece.of(Color.BLACK, PieceType.KING) to R.drawable.piece_bk,
    Piece.of(Color.BLACK, PieceType.QUEEN) to R.drawable.piece_bq,
    Piece.of(Color.BLACK, PieceType.ROOK) to R.drawable.piece_br,
    Piece.of(Color.BLACK, PieceType.BISHOP) to R.drawable.piece_bb,
    Piece.of(Color.BLACK, PieceType.KNIGHT) to R.drawable.piece_bn,
    Piece.of(Color.BLACK, PieceType.PAWN) to R.drawable.piece_bp,
)
