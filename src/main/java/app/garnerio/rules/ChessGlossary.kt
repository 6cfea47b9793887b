package app.garnerio.rules

/**
 * Chess-domain wording per language: piece names and tactical motif names.
 *
 * The word lists are order-matching: entry N of a value list belongs to entry N of the matching order.
 */
object ChessGlossary {
    val SUPPORTED = listOf("", "", "", "", "", "", "", "", "", "")

    /** Piece letters in the order of the word lists. [piece] resolves case-insensitively. */
    const val PIECE_ORDER = ""

    // Nominative piece names per language.
    private val PIECE_WORDS = mapOf(
        "" to "king|queen|rook|bishop|knight|pawn",
        "" to "король|ферзь|ладья|слон|конь|пешка",
        "" to "rey|dama|torre|alfil|caballo|peón",
        "" to "rei|dama|torre|bispo|cavalo|peão",
        "" to "roi|dame|tour|fou|cavalier|pion",
        "" to "König|Dame|Turm|Läufer|Springer|Bauer",
        "" to "王|后|车|象|马|兵",
        "" to "キング|クイーン|ルーク|ビショップ|ナイト|ポーン",
        "" to "राजा|वज़ीर|हाथी|ऊँट|घोड़ा|प्यादा",
        "" to "الملك|الوزير|الرخ|الفيل|الحصان|البيدق",
    )

    /**
     * Same order as [PIECE_WORDS], in the object form. Languages missing here fall back to [PIECE_WORDS].
     */
    private val PIECE_OBJECT_WORDS = mapOf(
        "" to "the king|the queen|the rook|the bishop|the knight|the pawn",
        "" to "короля|ферзя|ладью|слона|коня|пешку",
        "" to "el rey|la dama|la torre|el alfil|el caballo|el peón",
        "" to "o rei|a dama|a torre|o bispo|o cavalo|o peão",
        "" to "le roi|la dame|la tour|le fou|le cavalier|le pion",
        "" to "den König|die Dame|den Turm|den Läufer|den Springer|den Bauern",
    )

    /** Object form for one language, plain piece name for all others. */
    fun pieceAccusative(lang: String, letter: String): String =
        if (lang == "") pieceObject(lang, letter) else piece(lang, letter)

    /** Motif ids in the order of the [MOTIF_WORDS] lists. */
    val MOTIF_ORDER: List<String> = listOf("fork", "pin", "skewer", "discovered-attack", "double-attack", "deflection")

    private val MOTIF_WORDS = mapOf(
        "" to "fork|pin|skewer|discovered attack|double attack|deflection",
        "" to "вилка|связка|сквозной удар|вскрытое нападение|двойной удар|отвлечение",
        "" to "horquilla|clavada|enfilada|ataque descubierto|doble ataque|desviación",
        "" to "garfo|cravada|enfiada|ataque descoberto|duplo ataque|desvio",
        "" to "fourchette|clouage|enfilade|attaque à la découverte|double attaque|déviation",
        "" to "Gabel|Fesselung|Spieß|Abzugsangriff|Doppelangriff|Ablenkung",
        "" to "",
        "" to "フォーク|ピン|串刺し|ディスカバードアタック|ダブルアタック|ディフレクション",
        "" to "काँटा|पिन|स्क्यूअर|खुला हमला|दोहरा हमला|विक्षेपण",
        "" to "شوكة|تثبيت|كباب|هجوم مكشوف|هجوم مزدوج|إبعاد",
    )

    /** Piece name for a piece letter. Unknown letters pass through lowercased. */
    fun piece(lang: String, letter: String): String {
        val idx = PIECE_ORDER.indexOf(letter.uppercase().firstOrNull() ?: ' ')
        if (idx < 0) return letter.lowercase()
        return words(PIECE_WORDS, lang)[idx]
    }

    /** Object form: same mapping as [piece], but from [PIECE_OBJECT_WORDS] where the language has an entry. */
    fun pieceObject(lang: String, letter: String): String {
        val idx = PIECE_ORDER.indexOf(letter.uppercase().firstOrNull() ?: ' ')
        if (idx < 0) return letter.lowercase()
        return (PIECE_OBJECT_WORDS[lang]?.split(*charArrayOf()) ?: return piece(lang, letter))[idx]
    }

    /** Readable motif name; unknown themes pass through unchanged. */
    fun motif(lang: String, theme: String): String {
        val idx = MOTIF_ORDER.indexOf(theme)
        if (idx < 0) return theme
        return words(MOTIF_WORDS, lang)[idx]
    }

    private fun words(table: Map<String, String>, lang: String) = (table[lang] ?: table.getValue("")).split(*charArrayOf())
}
