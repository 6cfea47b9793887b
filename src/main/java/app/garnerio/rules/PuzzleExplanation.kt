/*
 * Turns a puzzle's move list, per-move commentary maps and optional verdict and refutation maps
 * into display-ready text in the requested language. render is the entry point: it numbers the
 * main line, sends each commentary map to MoveCommentary, and builds the verdict and refutation
 * sentences from template strings looked up through tpl. Each sentence is filled by plain string
 * replacement and then passed through clean, so placeholders whose values never arrived drop out
 * of the shown text. The template tables are held in object properties, and TEMPLATES reads them
 * at initialisation.
 */
package app.garnerio.rules

/**
 * Localised explanation for a puzzle:
 *   1. Main line: the sequence in numbered SAN (both sides).
 *   2. Why it works: one comment per move segment, blank ones dropped.
 *   3. Verdict: the outcome of the line (mate, won piece, material or advantage).
 *   4. Refutation of the alternative defence.
 *
 * Templates fall back to English, and then to the key itself, when a language or key is missing.
 */
object PuzzleExplanation {

    /**
     * san is copied verbatim into the numbered line.
     */
    data class Step(val san: String, val hero: Boolean)

    /**
     * verdictText and refuteText are null when no map was passed, or when the map lacks the keys
     * its builder needs.
     */
    data class View(
        val mainLineLabel: String,
        val lineText: String,
        val whyLabel: String,
        val moveComments: List<String>,
        val verdictText: String?,
        val refuteText: String?
    ) {
        /** Move comments followed by the verdict and the refutation, when present. */
        val points: List<String> get() = moveComments + listOfNotNull(verdictText, refuteText)
    }

    /** Numbered main line from SANs: "1. Nxf3 Be7 2. f4 O-O …" ("1... " if Black moves first). */
    internal fun numberedLine(steps: List<Step>, heroIsWhite: Boolean, startFullmove: Int): String {
        // The first step is taken to be played by the hero, so heroIsWhite fixes which side moves
        // first. Example: heroIsWhite=false, startFullmove=12, SANs Qh4, g3, Qxg3 give "12... Qh4
        // 13. g3 Qxg3". An empty list gives "".
        val sb = StringBuilder()
        var whiteToMove = heroIsWhite
        var moveNo = startFullmove
        var first = true
        for (s in steps) {
            // The space goes before every move except the first, so no leading or trailing blank
            // appears.
            if (sb.isNotEmpty()) sb.append(' ')
            if (whiteToMove) sb.append(moveNo).append(". ")
            else if (first) sb.append(moveNo).append("... ")
            sb.append(s.san)
            // The move number advances only after a Black move, so the next White move starts a
            // new pair.
            if (!whiteToMove) moveNo++
            whiteToMove = !whiteToMove
            first = false
        }
        return sb.toString()
    }

    /**
     * Returns null without a "kind". Any kind other than the three named ones, including
     * unrecognised values, gets the advantage sentence.
     */
    private fun verdict(lang: String, v: Map<String, String>): String? {
        val key = when (v["kind"] ?: return null) {
            "mate" -> "v_mate"
            "win-piece" -> "v_win_piece"
            "win-material" -> "v_win_material"
            else -> "v_advantage"
        }
        // Defaults: a missing "n" prints "?", a missing "piece" is looked up as "P", and a missing
        // "eval" leaves empty brackets for clean to strip.
        val s = tpl(lang, key)
        return clean(
            when (key) {
                "v_mate" -> s.replace("{n}", v["n"] ?: "?")
                "v_win_piece" -> s.replace("{piece}", ChessGlossary.piece(lang, v["piece"] ?: "P"))
                else -> s.replace("{eval}", v["eval"] ?: "")
            }
        )
    }

    /**
     * Both "alt" and "reply" are required; if either is missing the refutation is dropped
     * entirely.
     */
    private fun refute(lang: String, r: Map<String, String>): String? {
        val alt = r["alt"] ?: return null
        val reply = r["reply"] ?: return null
        // Only "win-piece" and "mate" have their own tails; every other value, including
        // "win-material" or none, uses the advantage tail.
        val tailKey = when (r["tail"]) {
            "win-piece" -> "t_win_piece"
            "mate" -> "t_mate"
            else -> "t_advantage"
        }
        // The piece is substituted into whichever tail was chosen; tails with no {piece}
        // placeholder come through unchanged.
        val tail = tpl(lang, tailKey).replace("{piece}", ChessGlossary.piece(lang, r["piece"] ?: "P"))
        val text = tpl(lang, "refute").replace("{alt}", alt).replace("{reply}", reply).replace("{tail}", tail)
        return clean(text)
    }

    fun render(
        steps: List<Step>,
        why: List<Map<String, String>>,
        verdict: Map<String, String>?,
        refute: Map<String, String>?,
        heroIsWhite: Boolean,
        startFullmove: Int,
        lang: String
    ): View {
        // Blank commentary is filtered out, so moveComments can be shorter than why, and positions
        // no longer line up with the input list.
        val moveComments = why.map { MoveCommentary.render(it, lang) }
            .filter { it.isNotBlank() }
        return View(
            mainLineLabel = tpl(lang, "main_line"),
            lineText = numberedLine(steps, heroIsWhite, startFullmove),
            whyLabel = tpl(lang, "why"),
            moveComments = moveComments,
            verdictText = verdict?.let { verdict(lang, it) },
            refuteText = refute?.let { this.refute(lang, it) }
        )
    }

    // ── template tables ───────────────────────────────────────────

    private fun tpl(lang: String, key: String): String {
        // getValue cannot fail, because an unknown language is swapped for "en", which is always a
        // key. A key missing from the chosen table is looked up in EN next, and then the key
        // itself is returned.
        val table = TEMPLATES.getValue(if (lang in TEMPLATES) lang else "en")
        return table[key] ?: EN[key] ?: key
    }

    /** Strips unreplaced `{…}` placeholders, empty brackets and double spaces. */
    private fun clean(s: String): String {
        // With no '{' and no empty brackets present, the string is only trimmed. The bracket and
        // double-space cleanup below runs only when a brace or empty brackets occur.
        if (!s.contains('{') && !s.contains("()") && !s.contains("（）")) return s.trim()
        val sb = StringBuilder(s.length)
        var i = 0
        while (i < s.length) {
            val c = s[i]
            when (c) {
                '{' -> {
                    // The brace and everything up to the first following '}' are skipped. Example:
                    // "({eval})" becomes "()", which the final replace then removes.
                    val close = s.indexOf('}', i)
                    if (close > i) { i = close + 1; continue }
                    // A '{' with no closing brace after it (indexOf gives -1) is kept as literal
                    // text.
                    sb.append(c); i++
                }
                else -> { sb.append(c); i++ }
            }
        }
        // Full-width brackets are stripped as well, because the ZH and JA tables wrap {eval} in
        // them. Removing a placeholder can leave two spaces in a row, which the replace merges.
        return sb.toString().replace("()", "").replace("（）", "").replace("  ", " ").trim()
    }

    /**
     * EN serves both as the "en" table and as the second lookup step for any key another table
     * lacks.
     */
    private val EN = mapOf(
        "main_line" to "Main line",
        "why" to "Why it works",
        "v_mate" to "The line ends in a forced mate in {n}.",
        "v_win_piece" to "You win a piece — the {piece}.",
        "v_win_material" to "You win decisive material ({eval}).",
        "v_advantage" to "You reach a winning position ({eval}).",
        "refute" to "If instead {alt}, then {reply} and {tail}.",
        "t_win_piece" to "you win the {piece}",
        "t_mate" to "it is mate",
        "t_advantage" to "you stay on top",
        "forced" to "only move",
        "best_reply" to "best defense"
    )

    /**
     * Every table uses the same keys and placeholder names as EN; a misspelled placeholder is
     * never replaced and is then deleted by clean.
     */
    private val RU = mapOf(
        "main_line" to "Главная линия", "why" to "Почему это работает",
        "v_mate" to "Линия заканчивается форсированным матом в {n}.",
        "v_win_piece" to "Вы выигрываете фигуру — {piece}.",
        "v_win_material" to "Вы выигрываете решающий материал ({eval}).",
        "v_advantage" to "Вы получаете выигрышную позицию ({eval}).",
        "refute" to "На естественное {alt} последовало бы {reply} — и {tail}.",
        "t_win_piece" to "вы выигрываете фигуру ({piece})", "t_mate" to "это мат", "t_advantage" to "перевес сохраняется",
        "forced" to "единственный ход", "best_reply" to "лучшая защита"
    )

    private val ES = mapOf(
        "main_line" to "Línea principal",
        "why" to "Por qué funciona",
        "v_mate" to "La línea termina en mate forzado en {n}.",
        "v_win_piece" to "Ganas una pieza: {piece}.",
        "v_win_material" to "Ganas material decisivo ({eval}).",
        "v_advantage" to "Alcanzas una posición ganadora ({eval}).",
        "refute" to "Si en cambio {alt}, entonces {reply} y {tail}.",
        "t_win_piece" to "ganas {piece}",
        "t_mate" to "es mate",
        "t_advantage" to "sigues mejor",
        "forced" to "única jugada",
        "best_reply" to "mejor defensa"
    )

    private val PT = mapOf(
        "main_line" to "Linha principal",
        "why" to "Por que funciona",
        "v_mate" to "A linha termina em mate forçado em {n}.",
        "v_win_piece" to "Você ganha uma peça: {piece}.",
        "v_win_material" to "Você ganha material decisivo ({eval}).",
        "v_advantage" to "Você chega a uma posição vencedora ({eval}).",
        "refute" to "Se em vez disso {alt}, então {reply} e {tail}.",
        "t_win_piece" to "você ganha {piece}",
        "t_mate" to "é mate",
        "t_advantage" to "você segue melhor",
        "forced" to "único lance",
        "best_reply" to "melhor defesa"
    )

    private val FR = mapOf(
        "main_line" to "Ligne principale",
        "why" to "Pourquoi ça marche",
        "v_mate" to "La ligne se termine par un mat forcé en {n}.",
        "v_win_piece" to "Vous gagnez une pièce : {piece}.",
        "v_win_material" to "Vous gagnez du matériel décisif ({eval}).",
        "v_advantage" to "Vous obtenez une position gagnante ({eval}).",
        "refute" to "Si à la place {alt}, alors {reply} et {tail}.",
        "t_win_piece" to "vous gagnez {piece}",
        "t_mate" to "c'est mat",
        "t_advantage" to "vous restez devant",
        "forced" to "coup unique",
        "best_reply" to "meilleure défense"
    )

    private val DE = mapOf(
        "main_line" to "Hauptvariante",
        "why" to "Warum es funktioniert",
        "v_mate" to "Die Variante endet mit erzwungenem Matt in {n}.",
        "v_win_piece" to "Du gewinnst eine Figur — {piece}.",
        "v_win_material" to "Du gewinnst entscheidendes Material ({eval}).",
        "v_advantage" to "Du erreichst eine Gewinnstellung ({eval}).",
        "refute" to "Stattdessen {alt}, dann {reply} und {tail}.",
        "t_win_piece" to "du gewinnst {piece}",
        "t_mate" to "es ist Matt",
        "t_advantage" to "du bleibst vorn",
        "forced" to "einziger Zug",
        "best_reply" to "beste Verteidigung"
    )

    /**
     * Here placeholders sit directly against the text with no spaces around them, so removing one
     * leaves no gap.
     */
    private val ZH = mapOf(
        "main_line" to "主要变着",
        "why" to "为何奏效",
        "v_mate" to "该变着以{n}步强制将杀结束。",
        "v_win_piece" to "你赢得一子——{piece}。",
        "v_win_material" to "你赢得决定性子力（{eval}）。",
        "v_advantage" to "你获得制胜局面（{eval}）。",
        "refute" to "若改走{alt}，则{reply}，{tail}。",
        "t_win_piece" to "你赢得{piece}",
        "t_mate" to "即被将杀",
        "t_advantage" to "你仍占优",
        "forced" to "唯一着法",
        "best_reply" to "最佳防守"
    )

    /**
     * The verdict templates keep {eval} inside full-width brackets, matching the cleanup done in
     * clean.
     */
    private val JA = mapOf(
        "main_line" to "主要変化",
        "why" to "なぜ成立するか",
        "v_mate" to "この変化は{n}手の強制メイトで終わります。",
        "v_win_piece" to "駒得します——{piece}。",
        "v_win_material" to "決定的な駒得になります（{eval}）。",
        "v_advantage" to "勝勢の局面になります（{eval}）。",
        "refute" to "代わりに{alt}なら、{reply}で{tail}。",
        "t_win_piece" to "{piece}を得します",
        "t_mate" to "メイトです",
        "t_advantage" to "優位を保ちます",
        "forced" to "唯一の手",
        "best_reply" to "最善の防御"
    )

    private val HI = mapOf(
        "main_line" to "मुख्य लाइन",
        "why" to "यह क्यों काम करता है",
        "v_mate" to "लाइन {n} में बाध्य मात के साथ समाप्त होती है।",
        "v_win_piece" to "आप एक मोहरा जीतते हैं — {piece}।",
        "v_win_material" to "आप निर्णायक सामग्री जीतते हैं ({eval})।",
        "v_advantage" to "आप जीतने वाली स्थिति पाते हैं ({eval})।",
        "refute" to "यदि इसके बजाय {alt}, तो {reply} और {tail}।",
        "t_win_piece" to "आप {piece} जीतते हैं",
        "t_mate" to "यह मात है",
        "t_advantage" to "आप आगे रहते हैं",
        "forced" to "एकमात्र चाल",
        "best_reply" to "सर्वोत्तम बचाव"
    )

    /**
     * The refute template relies on the same {alt}, {reply} and {tail} placeholders, in the order
     * refute replaces them.
     */
    private val AR = mapOf(
        "main_line" to "الخط الرئيسي",
        "why" to "لماذا ينجح",
        "v_mate" to "ينتهي الخط بمات إجباري في {n}.",
        "v_win_piece" to "تكسب قطعة — {piece}.",
        "v_win_material" to "تكسب مادة حاسمة ({eval}).",
        "v_advantage" to "تصل إلى وضع رابح ({eval}).",
        "refute" to "وبدلًا من ذلك {alt}، عندئذٍ {reply} و{tail}.",
        "t_win_piece" to "تكسب {piece}",
        "t_mate" to "إنه مات",
        "t_advantage" to "تبقى متقدمًا",
        "forced" to "النقلة الوحيدة",
        "best_reply" to "أفضل دفاع"
    )

    /**
     * Object properties are initialised in declaration order, so this map must stay below the
     * tables it references; if it were moved above them, it would store nulls and getValue would
     * return null.
     */
    private val TEMPLATES = mapOf(
        "en" to EN, "ru" to RU, "es" to ES, "pt" to PT, "fr" to FR, "de" to DE,
        "zh" to ZH, "ja" to JA, "hi" to HI, "ar" to AR
    )
}
