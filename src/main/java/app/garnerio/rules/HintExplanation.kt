/*
 * Turns a hint move into a short explanation in two steps: compute inspects the position before
 * and after the move and records rule-level facts as key-to-token entries, and render maps those
 * facts to localized fragments. Both steps share fixed tables. ORDER sets the clause order in the
 * sentence, and FRAGS_ORDER gives each fragment's index within a FRAGS entry. compute relies on
 * private helpers to find the captured piece, to detect development, and to list the squares the
 * moved piece reaches afterwards; those squares feed the attack and protect facts. The object
 * holds no mutable state.
 */
package app.garnerio.rules

/**
 * "Why this move" builder for hints, produced from the same rules code that
 * plays the move.
 *
 * Facts are rule-level and language-neutral: a map of parameter keys to short
 * tokens (piece letters, counts, flags). [render] turns them into one sentence
 * in the requested language from fixed per-language fragments.
 */
object HintExplanation {

    /**
     * Used as the value of both knight and bishop in VALUE, and as the minimum value a defended
     * piece must reach in protectedOwnPiece, so pawns (value 1) are never reported as defended.
     */
    private const val MINOR_VALUE = 3

    /**
     * Sets the clause order in render, whatever order compute inserted the facts in. compute never
     * sets mate_in or eval, so those clauses appear only when a caller adds them to the map.
     */
    private val ORDER: List<String> = listOf(
        "mate", "mate_in", "check", "capture", "promo",
        "castle", "develop", "attack", "protect", "eval",
    )

    // Position of each fragment inside a '|'-separated FRAGS entry.
    private val FRAGS_ORDER: List<String> = listOf(
        "f_mate", "f_mate_in", "f_check", "f_capture", "f_promo",
        "f_castle", "f_develop", "f_attack", "f_protect", "f_eval", "f_quiet",
    )

    // {n} = mate-in count, {piece} = localized piece name, {eval} = evaluation string.
    private val FRAGS: Map<String, String> = mapOf(
        "en" to "checkmate!|forces mate in {n}|gives check|takes {piece}|promotes to {piece}|castles|develops {piece}|attacks {piece}|defends {piece}|eval {eval}|a solid improving move",
        "ru" to "\u043c\u0430\u0442!|\u0444\u043e\u0440\u0441\u0438\u0440\u0443\u0435\u0442 \u043c\u0430\u0442 \u0432 {n}|\u0441 \u0448\u0430\u0445\u043e\u043c|\u0437\u0430\u0431\u0438\u0440\u0430\u0435\u0442 {piece}|\u043f\u0440\u0435\u0432\u0440\u0430\u0449\u0435\u043d\u0438\u0435 \u0432 {piece}|\u0440\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0430|\u0440\u0430\u0437\u0432\u0438\u0432\u0430\u0435\u0442 {piece}|\u043d\u0430\u043f\u0430\u0434\u0430\u0435\u0442 \u043d\u0430 {piece}|\u0437\u0430\u0449\u0438\u0449\u0430\u0435\u0442 {piece}|\u043e\u0446\u0435\u043d\u043a\u0430 {eval}|\u0441\u043f\u043e\u043a\u043e\u0439\u043d\u044b\u0439 \u0443\u0441\u0438\u043b\u0438\u0432\u0430\u044e\u0449\u0438\u0439 \u0445\u043e\u0434",
        "es" to "\u00a1jaque mate!|fuerza mate en {n}|da jaque|captura {piece}|corona {piece}|enroca|desarrolla {piece}|ataca {piece}|defiende {piece}|eval {eval}|una jugada s\u00f3lida de mejora",
        "pt" to "xeque-mate!|for\u00e7a mate em {n}|d\u00e1 xeque|captura {piece}|promove a {piece}|faz roque|desenvolve {piece}|ataca {piece}|defende {piece}|avalia\u00e7\u00e3o {eval}|um lance s\u00f3lido de melhoria",
        "fr" to "\u00e9chec et mat !|force le mat en {n}|donne \u00e9chec|prend {piece}|promeut en {piece}|roque|d\u00e9veloppe {piece}|attaque {piece}|d\u00e9fend {piece}|\u00e9val {eval}|un coup solide d'am\u00e9lioration",
        "de" to "Schachmatt!|erzwingt Matt in {n}|gibt Schach|schl\u00e4gt {piece}|verwandelt in {piece}|rochiert|entwickelt {piece}|greift {piece} an|deckt {piece}|Bewertung {eval}|ein solider Verbesserungszug",
        "zh" to "\u5c06\u6740\uff01|{n}\u6b65\u5185\u5f3a\u5236\u5c06\u6740|\u5c06\u519b|\u5403\u6389{piece}|\u5347\u53d8\u4e3a{piece}|\u738b\u8f66\u6613\u4f4d|\u51fa\u52a8{piece}|\u653b\u51fb{piece}|\u4fdd\u62a4{piece}|\u8bc4\u4f30 {eval}|\u7a33\u5065\u7684\u6539\u826f\u7740\u6cd5",
        "ja" to "\u30c1\u30a7\u30c3\u30af\u30e1\u30a4\u30c8\uff01|{n}\u624b\u3067\u5f37\u5236\u30e1\u30a4\u30c8|\u30c1\u30a7\u30c3\u30af\u3092\u304b\u3051\u308b|{piece}\u3092\u53d6\u308b|{piece}\u306b\u6607\u683c|\u30ad\u30e3\u30b9\u30ea\u30f3\u30b0|{piece}\u3092\u5c55\u958b|{piece}\u3092\u653b\u6483|{piece}\u3092\u5b88\u308b|\u8a55\u4fa1 {eval}|\u5805\u5b9f\u306a\u6539\u5584\u306e\u4e00\u624b",
        "hi" to "\u0936\u0939-\u092e\u093e\u0924!|{n} \u092e\u0947\u0902 \u092c\u093e\u0927\u094d\u092f \u092e\u093e\u0924|\u0936\u0939 \u0926\u0947\u0924\u093e \u0939\u0948|{piece} \u0932\u0947\u0924\u093e \u0939\u0948|{piece} \u092e\u0947\u0902 \u092a\u0926\u094b\u0928\u094d\u0928\u0924\u093f|\u0915\u0948\u0938\u0932\u093f\u0902\u0917|{piece} \u0915\u093e \u0935\u093f\u0915\u093e\u0938|{piece} \u092a\u0930 \u0939\u092e\u0932\u093e|{piece} \u0915\u0940 \u0930\u0915\u094d\u0937\u093e|\u092e\u0942\u0932\u094d\u092f\u093e\u0902\u0915\u0928 {eval}|\u090f\u0915 \u0920\u094b\u0938 \u0938\u0941\u0927\u093e\u0930 \u091a\u093e\u0932",
        "ar" to "\u0643\u0634 \u0645\u0627\u062a!|\u064a\u0641\u0631\u0636 \u0627\u0644\u0645\u0627\u062a \u0641\u064a {n}|\u064a\u0639\u0637\u064a \u0643\u0634\u064b\u0627|\u064a\u0623\u062e\u0630 {piece}|\u064a\u0631\u0642\u0651\u064a \u0625\u0644\u0649 {piece}|\u062a\u0628\u064a\u064a\u062a|\u064a\u0637\u0648\u0651\u0631 {piece}|\u064a\u0647\u0627\u062c\u0645 {piece}|\u064a\u062d\u0645\u064a {piece}|\u0627\u0644\u062a\u0642\u064a\u064a\u0645 {eval}|\u0646\u0642\u0644\u0629 \u062a\u062d\u0633\u064a\u0646 \u0645\u062a\u064a\u0646\u0629",
    )

    /**
     * Equals the FRAGS keys. render also accepts tags outside this set, but falls back to English
     * for them.
     */
    val SUPPORTED: Set<String> = FRAGS.keys

    // Piece values by letter, used to pick the most valuable target.
    private val VALUE = mapOf("q" to 9, "r" to 5, "b" to MINOR_VALUE, "n" to MINOR_VALUE, "p" to 1)

    /**
     * Compute the rule-level facts for playing [move] in [state]. Returns a
     * map keyed by [ORDER] parameter names. Moves without any fact return an
     * empty map and are rendered with the quiet fragment.
     */
    fun compute(state: GameState, move: Move): Map<String, String> {
        // Insertion order does not affect the output, since render walks ORDER instead of the map.
        val facts = LinkedHashMap<String, String>()
        val mover = state.sideToMove
        // With no piece on the origin square the result is empty, and render then yields the quiet
        // fragment.
        val piece = state.board[move.from] ?: return facts

        // Must run before play, because it reads the pre-move board, where the target piece or en
        // passant pawn is still present.
        val captured = capturedPiece(state, move)
        val after = state.play(move)

        // Mate and check exclude each other: a checking move that leaves no legal reply records
        // only mate, so the sentence never says both.
        if (after.isInCheck && after.legalMoves.isEmpty()) {
            facts["mate"] = "1"
        } else if (after.isInCheck) {
            facts["check"] = "1"
        }
        if (captured != null) {
            // Stores the captured piece's type letter; for en passant this is always the pawn
            // letter.
            facts["capture"] = captured.type.letter.toString()
        }
        // The token is the letter of the promoted-to type; render phrases it through the
        // glossary's accusative form instead of the object form.
        move.promotion?.let { facts["promo"] = it.letter.toString() }
        if (state.isCastlingMove(move)) facts["castle"] = "1"

        // Development: a piece other than pawn or king leaving its home rank.
        if (!facts.containsKey("castle") && isDevelopment(piece, move, mover)) {
            // Skipped for castling, so a king or rook move there is reported only as castling.
            facts["develop"] = piece.type.letter.toString()
        }

        // Attack / protect: judged from the post-move position via real
        // attack rays.
        if (!facts.containsKey("castle") && !facts.containsKey("mate")) {
            // Rays are cast for the piece that actually stands on the destination afterwards. A
            // pawn promoting to a queen is therefore judged with queen rays, not pawn captures.
            val landing = move.promotion ?: piece.type
            // Both lookups use the post-move board, so a captured piece is already gone and ray
            // blockers reflect the new position.
            attackedValuablePiece(after.board, move.to, landing, mover)?.let {
                facts["attack"] = it.type.letter.toString()
            }
            // One move can yield both attack and protect when the piece reaches an enemy piece and
            // an endangered friendly one.
            protectedOwnPiece(after.board, move.to, landing, mover)?.let {
                facts["protect"] = it.type.letter.toString()
            }
        }
        return facts
    }

    /**
     * Render facts into one short sentence in [lang] (falls back to English
     * for unknown tags). Clauses join with " · ".
     */
    fun render(params: Map<String, String>, lang: String): String {
        // Example: lang "it" is not a FRAGS key, so English fragments are used, and the glossary
        // calls receive "en" as well.
        val l = if (lang in FRAGS) lang else "en"
        // Every FRAGS entry must split into exactly one fragment per FRAGS_ORDER key, in the same
        // order. A shorter entry makes fragment fail with an index error, and a swapped one prints
        // the wrong clause.
        val frags = FRAGS.getValue(l).split('|')
        val parts = ArrayList<String>()
        for (key in ORDER) {
            // Keys absent from params are skipped, so each clause appears at most once and only
            // for facts that are present.
            val `val` = params[key] ?: continue
            parts += when (key) {
                "capture" -> fragment(frags, "f_capture").replace("{piece}", ChessGlossary.pieceObject(l, `val`))
                "promo" -> fragment(frags, "f_promo").replace("{piece}",
                    ChessGlossary.pieceAccusative(l, `val`)
                )
                "mate_in" -> fragment(frags, "f_mate_in").replace("{n}", `val`)
                "mate" -> fragment(frags, "f_mate")
                "check" -> fragment(frags, "f_check")
                "castle" -> fragment(frags, "f_castle")
                "develop" -> fragment(frags, "f_develop").replace("{piece}", ChessGlossary.pieceObject(l, `val`))
                "attack" -> fragment(frags, "f_attack").replace("{piece}", ChessGlossary.pieceObject(l, `val`))
                "protect" -> fragment(frags, "f_protect").replace("{piece}", ChessGlossary.pieceObject(l, `val`))
                "eval" -> fragment(frags, "f_eval").replace("{eval}", `val`)
                else -> continue
            }
        }
        if (parts.isEmpty()) return fragment(frags, "f_quiet")
        // Example in English: facts {check=1, capture=n} give the check fragment, then the capture
        // fragment with the glossary's object form for n, joined by a spaced middle dot.
        return parts.joinToString(" · ")
    }

    /** Positional fragment lookup — order is [FRAGS_ORDER]. */
    private fun fragment(frags: List<String>, key: String): String = frags[FRAGS_ORDER.indexOf(key)]

    // --- rule helpers ------------------------------------------------------

    private fun capturedPiece(state: GameState, move: Move): Piece? {
        // Castling never counts as a capture, even if the board reports a piece on the
        // destination.
        if (state.isCastlingMove(move)) return null
        // Plain capture / en passant.
        val target = state.board[move.to]
        // Any piece standing on the destination before the move is taken as the captured piece.
        if (target != null) return target
        val piece = state.board[move.from]
        // En passant leaves the destination empty, so the captured pawn is rebuilt from the
        // opponent color rather than read from the board.
        if (piece?.type == PieceType.PAWN && move.to == state.enPassantSquare) {
            return Piece.of(state.sideToMove.opponent, PieceType.PAWN)
        }
        return null
    }

    private fun isDevelopment(piece: Piece, move: Move, mover: Color): Boolean {
        if (piece.type == PieceType.PAWN || piece.type == PieceType.KING) return false
        // Ranks are 0-based: white's home rank is 0 and black's is 7. Example: a white knight
        // moving from rank 0 to rank 2 develops, while a rook sliding along rank 0 does not.
        val homeRank = if (mover == Color.WHITE) 0 else 7
        return move.from.rank == homeRank && move.to.rank != homeRank
    }

    /**
     * Picks the highest-valued enemy non-king piece among the squares the moved piece reaches;
     * among equal values, maxByOrNull keeps the first in target order. Example: a knight hitting a
     * rook (5) and a bishop (3) yields the rook.
     */
    private fun attackedValuablePiece(
        board: Board, from: Square, attackerType: PieceType, mover: Color,
    ): Piece? = targetsOf(board, from, attackerType, mover)
        .mapNotNull { board[it] }
        .filter { it.color == mover.opponent && it.type != PieceType.KING }
        .maxByOrNull { VALUE[it.type.letter.toString()] ?: 0 }

    /**
     * Reports a friendly non-king piece worth at least MINOR_VALUE that the moved piece covers and
     * the opponent attacks on the post-move board. When several qualify, the most valuable one is
     * chosen.
     */
    private fun protectedOwnPiece(
        board: Board, from: Square, attackerType: PieceType, mover: Color,
    ): Piece? = targetsOf(board, from, attackerType, mover)
        .filter {
            val p = board[it]
            p != null && p.color == mover && p.type != PieceType.KING
                && (VALUE[p.type.letter.toString()] ?: 0) >= MINOR_VALUE
                && Attacks.isAttacked(board, it, mover.opponent)
        }
        .mapNotNull { board[it] }
        .maxByOrNull { VALUE[it.type.letter.toString()] ?: 0 }

    /**
     * Lists the squares a piece of this type on from would attack, not the squares it could move
     * to. Own and enemy pieces are both included, and the callers filter by color.
     */
    private fun targetsOf(board: Board, from: Square, type: PieceType, mover: Color): List<Square> {
        val result = ArrayList<Square>()
        fun addTarget(file: Int, rank: Int) {
            if (file in 0..7 && rank in 0..7) result.add(Square.of(file, rank))
        }
        when (type) {
            PieceType.PAWN -> {
                // Only the two diagonal capture squares are counted; pawn pushes never attack.
                val dir = mover.pawnDirection
                addTarget(from.file - 1, from.rank + dir)
                addTarget(from.file + 1, from.rank + dir)
            }
            // Offsets that fall off the board are dropped by addTarget.
            PieceType.KNIGHT -> for ((df, dr) in Attacks.KNIGHT_DELTAS) {
                addTarget(from.file + df, from.rank + dr)
            }
            PieceType.KING -> for ((df, dr) in Attacks.KING_DELTAS) {
                addTarget(from.file + df, from.rank + dr)
            }
            PieceType.ROOK -> slides(board, from, Attacks.ROOK_DIRECTIONS, result)
            PieceType.BISHOP -> slides(board, from, Attacks.BISHOP_DIRECTIONS, result)
            PieceType.QUEEN -> {
                // A queen combines the rook and bishop ray sets.
                slides(board, from, Attacks.ROOK_DIRECTIONS, result)
                slides(board, from, Attacks.BISHOP_DIRECTIONS, result)
            }
        }
        return result
    }

    // Adds every square along each ray up to and including the first occupied one.
    private fun slides(
        board: Board, from: Square, directions: List<Pair<Int, Int>>, result: MutableList<Square>,
    ) {
        for ((df, dr) in directions) {
            var f = from.file + df
            var r = from.rank + dr
            while (f in 0..7 && r in 0..7) {
                val sq = Square.of(f, r)
                result.add(sq)
                // The blocking square is added before stopping, so the first piece on each ray, of
                // either color, is a candidate and nothing behind it is.
                if (board[sq] != null) break
                f += df
                r += dr
            }
        }
    }
}
