/*
 * Checks the rules library on fixed positions: Chess960 start positions by Scharnagl number,
 * move-generation counts, castling where the king moves onto its rook, FEN and PGN text, SAN, and
 * how a game ends. Moves are given in UCI; the helpers play them through tryPlay or render them as
 * SAN.
 */
package app.garnerio.rules

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RulesTest {

    /**
     * tryPlay gives null for an illegal move, and requireNotNull turns that into an exception
     * naming the move and the position.
     */
    private fun GameState.line(vararg uci: String): GameState =
        uci.fold(this) { state, move -> requireNotNull(state.tryPlay(Move.fromUci(move))) { "illegal $move in $state" } }

    /**
     * Gives the SAN of the move in the receiver position, before the move is played.
     */
    private fun GameState.san(uci: String): String = San.of(this, Move.fromUci(uci))

    @Test
    fun startingPositionsFollowScharnaglNumbers() {
        // Castling rights are written as rook files, HAha, rather than KQkq.
        assertEquals("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w HAha - 0 1", Scharnagl.startingFen(518))
        // SP 0: bishops b/a by the first two digits, queen on the first free file, knights on the next two.
        assertEquals("bbqnnrkr/pppppppp/8/8/8/8/PPPPPPPP/BBQNNRKR w HFhf - 0 1", Scharnagl.startingFen(0))
        // Valid numbers run from 0 through 959.
        assertTrue(Chess960.isValidSp(959))
        assertFalse(Chess960.isValidSp(960))
        assertFalse(Chess960.isValidSp(-1))
    }

    @Test
    fun perftMatchesKnownCounts() {
        // These are leaf counts at depth 3 from SP 518, SP 0 and a Chess960 middlegame.
        assertEquals(8902L, Perft.perft(GameState.initial(518), 3))
        assertEquals(9006L, Perft.perft(GameState.initial(0), 3))
        val middlegame = GameState.fromFen("bqnb1rkr/pp3ppp/3ppn2/2p5/5P2/P2P4/NPP1P1PP/BQ1BNRKR w HFhf - 2 9")
        assertEquals(12189L, Perft.perft(middlegame, 3))
    }

    @Test
    fun castlesOnBothWingsFromUnusualFiles() {
        // The king castles by moving onto a rook's square; GA gives White both the g1 and a1
        // rooks.
        val state = GameState.fromFen("4k3/8/8/8/8/8/8/RK4R1 w GA - 0 1")
        val kingside = state.line("b1g1")
        // Kingside castling puts the king on g1 and moves the g1 rook to f1; the a1 rook stays.
        assertEquals("R4RK1", kingside.toFen().split(' ')[0].substringAfterLast('/'))
        val queenside = state.line("b1a1")
        // Queenside castling puts the king on c1 and moves the a1 rook to d1.
        assertEquals("2KR2R1", queenside.toFen().split(' ')[0].substringAfterLast('/'))
        assertEquals("O-O", state.san("b1g1"))
        assertEquals("O-O-O", state.san("b1a1"))
        // Either castle removes both of White's castling rights.
        assertTrue(kingside.castlingRights.forColor(Color.WHITE).isEmpty())

        // The rook on e8 sees e1, which the king crosses on the way to g1.
        val throughCheck = GameState.fromFen("4r2k/8/8/8/8/8/8/RK4R1 w GA - 0 1")
        assertNull(throughCheck.tryPlay(Move.fromUci("b1g1")))
        // Queenside castling takes the king only to c1, off the e-file, so it stays legal.
        assertTrue(Move.fromUci("b1a1") in throughCheck.legalMoves)

        // The knight on d1 stands on the queenside rook's target and on the king's kingside path.
        val blocked = GameState.fromFen("4k3/8/8/8/8/8/8/RK1N2R1 w GA - 0 1")
        assertNull(blocked.tryPlay(Move.fromUci("b1a1")))
        assertNull(blocked.tryPlay(Move.fromUci("b1g1")))
    }

    @Test
    fun fenRoundTripsRookLettersAndEnPassant() {
        val fen = "bqnb1rkr/pp3ppp/3ppn2/2p5/5P2/P2P4/NPP1P1PP/BQ1BNRKR w HFhf - 2 9"
        assertEquals(fen, GameState.fromFen(fen).toFen())
        // Classic KQkq input is read and then written back with rook-file letters.
        assertEquals(Scharnagl.startingFen(518), GameState.fromFen("rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1").toFen())

        val withEp = GameState.initial(518).line("e2e4", "a7a6", "e4e5", "d7d5")
        // d6 is set because Black's double step lands beside the e5 pawn.
        assertEquals("rnbqkbnr/1pp1pppp/p7/3pP3/8/8/PPPP1PPP/RNBQKBNR w HAha d6 0 3", withEp.toFen())
        val reparsed = GameState.fromFen(withEp.toFen())
        assertEquals(withEp.toFen(), reparsed.toFen())
        val captured = reparsed.line("e5d6")
        // The en passant capture after the reparse empties d5, which shows the target survived the
        // round trip.
        assertNull(captured.board[Square.fromAlgebraic("d5")])
    }

    @Test
    fun pawnPromotesToTheChosenPiece() {
        val state = GameState.fromFen("4k3/1P6/8/8/8/8/8/4K3 w - - 0 1")
        // There is one move per promotion piece: queen, rook, bishop and knight.
        assertEquals(4, state.legalMoves.count { it.from == Square.fromAlgebraic("b7") && it.to == Square.fromAlgebraic("b8") })
        // The new queen on b8 checks e8 along the empty eighth rank.
        assertEquals("b8=Q+", state.san("b7b8q"))
        val knight = state.line("b7b8n").board[Square.fromAlgebraic("b8")]
        assertEquals(Piece.of(Color.WHITE, PieceType.KNIGHT), knight)
    }

    @Test
    fun sanDisambiguatesAndMarksCheckAndMate() {
        // Both knights reach d2, so the origin file is added.
        assertEquals("Nbd2", GameState.fromFen("4k3/8/8/8/8/8/8/1N2KN2 w - - 0 1").san("b1d2"))
        // Both a-file rooks reach a3, so the origin rank is added.
        assertEquals("R1a3", GameState.fromFen("4k3/8/8/R7/8/8/8/R3K3 w - - 0 1").san("a1a3"))
        assertEquals("Ra8+", GameState.fromFen("4k3/8/8/8/8/8/8/R3K3 w - - 0 1").san("a1a8"))
        // The king on b6 covers a7 and b7, and the rook covers b8.
        assertEquals("Rh8#", GameState.fromFen("k7/8/1K6/8/8/8/8/7R w - - 0 1").san("h1h8"))
    }

    @Test
    fun statusFindsMateStalemateAndRepetition() {
        val mate = GameState.initial(518).line("f2f3", "e7e5", "g2g4", "d8h4")
        assertEquals(GameStatus.win(Color.BLACK), mate.status)

        val stalemate = GameState.fromFen("k7/8/1Q6/8/8/8/8/7K b - - 0 1")
        assertEquals(GameStatus.draw(GameEndReason.STALEMATE), stalemate.status)

        val cycle = arrayOf("g1f3", "g8f6", "f3g1", "f6g8")
        // Playing the knight cycle twice brings the start position back a second and a third time.
        val threefold = GameState.initial(518).line(*cycle, *cycle)
        assertEquals(3, threefold.repetitionCount())
        assertTrue(threefold.canClaimDraw)
        // Threefold repetition can be claimed but does not end the game.
        assertFalse(threefold.status.isOver)
        val fivefold = threefold.line(*cycle, *cycle)
        // Two more cycles make five occurrences, which ends the game by itself; after that, no
        // claim is offered.
        assertEquals(GameStatus.draw(GameEndReason.FIVEFOLD_REPETITION), fivefold.status)
        assertFalse(fivefold.canClaimDraw)
    }

    @Test
    fun pgnExportsAShortGame() {
        val pgn = Pgn.export(GameState.initial(518).line("f2f3", "e7e5", "g2g4", "d8h4"), mapOf("White" to "Ann"))
        assertTrue(pgn.contains("[White \"Ann\"]"))
        assertTrue(pgn.contains("[Result \"0-1\"]"))
        // The FEN tag appears even for SP 518, with rook-file castling letters.
        assertTrue(pgn.contains("[FEN \"rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w HAha - 0 1\"]"))
        // The movetext is the mate line followed by the result and a newline.
        assertTrue(pgn.endsWith("\n\n1. f3 e5 2. g4 Qh4# 0-1\n"))
    }
}
