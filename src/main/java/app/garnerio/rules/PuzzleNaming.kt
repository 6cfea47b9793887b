/*
 * Builds a localized, one-line puzzle title in four stages: choose a template language, look up
 * the template by key, fill its placeholders, then clean up and add the optional suffix. The ten
 * language maps are fixed data shared by every call, so render is a pure function of its arguments
 * plus whatever ChessGlossary returns. Piece and motif values go through ChessGlossary in the
 * resolved template language, while square and move count are inserted verbatim. No call order or
 * mutable state is involved.
 */
package app.garnerio.rules

/**
 * Rövid puzzle-cím generátor: a sablonkulcsból és a paraméterekből ({piece} {motif} {square} {n})
 * az UI nyelvén állítja össze a címet; a bábu- és motívumneveket a [ChessGlossary] fordítja.
 * Ha van egyértelműsítő szöveg, az zárójelben a cím végére kerül.
 *
 * EN az alapértelmezett és fallback: a nyelvből hiányzó kulcs az EN sablont kapja, ismeretlen kulcsnál
 * maga a kulcs a cím. A SUPPORTED-ben nem szereplő nyelvek EN-re esnek vissza.
 */
object PuzzleNaming {

    /**
     * English set: it is the template table for "en" and the per-key fallback when another
     * language lacks a key, so every key used anywhere should exist here first.
     */
    private val EN = mapOf(
        "pn_castling960"   to "Castling-960 to the rescue on {square}",
        "pn_uncastled"     to "Attack on the uncastled king: {piece} to {square}",
        "pn_back_rank"     to "Back-rank mate in {n} on {square}",
        "pn_mate_motif"    to "Mate in {n}: {motif} on {square}",
        "pn_mate"          to "Mate in {n}: {piece} to {square}",
        "pn_fork"          to "Fork: {piece} to {square}",
        "pn_pin"           to "Pin: {piece} to {square}",
        "pn_skewer"        to "Skewer: {piece} to {square}",
        "pn_discovered"    to "Discovered attack: {piece} to {square}",
        "pn_double_attack" to "Double attack: {piece} to {square}",
        "pn_deflection"    to "Deflection: {piece} to {square}",
        "pn_hanging"       to "Win the hanging {piece} on {square}",
        "pn_save_piece"    to "Rescue the {piece} to {square}",
        "pn_trapped"       to "Trap the {piece} on {square}",
        "pn_winning"       to "Winning blow: {piece} to {square}",
        "pn_chess960"      to "Chess960 tactic on {square}",
    )
    /**
     * Keys mirror EN one-to-one. For hanging, save and trapped the piece name sits in parentheses
     * after a generic word for "piece", so the sentence stays grammatical whatever case-less name
     * the glossary returns.
     */
    private val RU = mapOf(
        "pn_castling960"   to "Рокировка-960 как спасение, поле {square}",
        "pn_uncastled"     to "Атака на нерокированного короля: {piece} на {square}",
        "pn_back_rank"     to "Мат по последней горизонтали в {n}, поле {square}",
        "pn_mate_motif"    to "Мат в {n}: {motif}, поле {square}",
        "pn_mate"          to "Мат в {n}: {piece} на {square}",
        "pn_fork"          to "Вилка: {piece} на {square}",
        "pn_pin"           to "Связка: {piece} на {square}",
        "pn_skewer"        to "Сквозной удар: {piece} на {square}",
        "pn_discovered"    to "Вскрытое нападение: {piece} на {square}",
        "pn_double_attack" to "Двойной удар: {piece} на {square}",
        "pn_deflection"    to "Отвлечение: {piece} на {square}",
        "pn_hanging"       to "Забрать висящую фигуру ({piece}) на {square}",
        "pn_save_piece"    to "Спасти фигуру ({piece}) ходом на {square}",
        "pn_trapped"       to "Поймать фигуру ({piece}) на {square}",
        "pn_winning"       to "Выигрывающий удар: {piece} на {square}",
        "pn_chess960"      to "Тактика Chess960, поле {square}",
    )
    /**
     * Same key set and placeholders as EN; only the wording and the preposition before {square}
     * differ.
     */
    private val ES = mapOf(
        "pn_castling960"   to "Enroque-960 salvador en {square}",
        "pn_uncastled"     to "Ataque al rey sin enrocar: {piece} a {square}",
        "pn_back_rank"     to "Mate en la última fila en {n}, casilla {square}",
        "pn_mate_motif"    to "Mate en {n}: {motif}, casilla {square}",
        "pn_mate"          to "Mate en {n}: {piece} a {square}",
        "pn_fork"          to "Horquilla: {piece} a {square}",
        "pn_pin"           to "Clavada: {piece} a {square}",
        "pn_skewer"        to "Enfilada: {piece} a {square}",
        "pn_discovered"    to "Ataque descubierto: {piece} a {square}",
        "pn_double_attack" to "Doble ataque: {piece} a {square}",
        "pn_deflection"    to "Desviación: {piece} a {square}",
        "pn_hanging"       to "Ganar la pieza colgada ({piece}) en {square}",
        "pn_save_piece"    to "Salvar la pieza ({piece}) a {square}",
        "pn_trapped"       to "Atrapar la pieza ({piece}) en {square}",
        "pn_winning"       to "Golpe ganador: {piece} a {square}",
        "pn_chess960"      to "Táctica de Chess960 en {square}",
    )
    private val PT = mapOf(
        "pn_castling960"   to "Roque-960 salvador em {square}",
        "pn_uncastled"     to "Ataque ao rei sem roque: {piece} para {square}",
        "pn_back_rank"     to "Mate na última linha em {n}, casa {square}",
        "pn_mate_motif"    to "Mate em {n}: {motif}, casa {square}",
        "pn_mate"          to "Mate em {n}: {piece} para {square}",
        "pn_fork"          to "Garfo: {piece} para {square}",
        "pn_pin"           to "Cravada: {piece} para {square}",
        "pn_skewer"        to "Enfiada: {piece} para {square}",
        "pn_discovered"    to "Ataque descoberto: {piece} para {square}",
        "pn_double_attack" to "Duplo ataque: {piece} para {square}",
        "pn_deflection"    to "Desvio: {piece} para {square}",
        "pn_hanging"       to "Ganhar a peça pendurada ({piece}) em {square}",
        "pn_save_piece"    to "Salvar a peça ({piece}) para {square}",
        "pn_trapped"       to "Prender a peça ({piece}) em {square}",
        "pn_winning"       to "Golpe vencedor: {piece} para {square}",
        "pn_chess960"      to "Tática de Chess960 em {square}",
    )
    /**
     * French spacing before colons is kept inside the templates; the cleanup step only collapses
     * pairs of spaces, so these single spaces survive.
     */
    private val FR = mapOf(
        "pn_castling960"   to "Roque-960 salvateur en {square}",
        "pn_uncastled"     to "Attaque sur le roi non roqué : {piece} en {square}",
        "pn_back_rank"     to "Mat sur la dernière rangée en {n}, case {square}",
        "pn_mate_motif"    to "Mat en {n} : {motif}, case {square}",
        "pn_mate"          to "Mat en {n} : {piece} en {square}",
        "pn_fork"          to "Fourchette : {piece} en {square}",
        "pn_pin"           to "Clouage : {piece} en {square}",
        "pn_skewer"        to "Enfilade : {piece} en {square}",
        "pn_discovered"    to "Attaque à la découverte : {piece} en {square}",
        "pn_double_attack" to "Double attaque : {piece} en {square}",
        "pn_deflection"    to "Déviation : {piece} en {square}",
        "pn_hanging"       to "Gagner la pièce en prise ({piece}) en {square}",
        "pn_save_piece"    to "Sauver la pièce ({piece}) en {square}",
        "pn_trapped"       to "Piéger la pièce ({piece}) en {square}",
        "pn_winning"       to "Coup gagnant : {piece} en {square}",
        "pn_chess960"      to "Tactique Chess960 en {square}",
    )
    private val DE = mapOf(
        "pn_castling960"   to "Rochade-960 als Rettung auf {square}",
        "pn_uncastled"     to "Angriff auf den unrochierten König: {piece} nach {square}",
        "pn_back_rank"     to "Grundreihenmatt in {n}, Feld {square}",
        "pn_mate_motif"    to "Matt in {n}: {motif}, Feld {square}",
        "pn_mate"          to "Matt in {n}: {piece} nach {square}",
        "pn_fork"          to "Gabel: {piece} nach {square}",
        "pn_pin"           to "Fesselung: {piece} nach {square}",
        "pn_skewer"        to "Spieß: {piece} nach {square}",
        "pn_discovered"    to "Abzugsangriff: {piece} nach {square}",
        "pn_double_attack" to "Doppelangriff: {piece} nach {square}",
        "pn_deflection"    to "Ablenkung: {piece} nach {square}",
        "pn_hanging"       to "Hängende Figur gewinnen ({piece}) auf {square}",
        "pn_save_piece"    to "Figur retten ({piece}) nach {square}",
        "pn_trapped"       to "Figur fangen ({piece}) auf {square}",
        "pn_winning"       to "Gewinnschlag: {piece} nach {square}",
        "pn_chess960"      to "Chess960-Taktik auf {square}",
    )
    /**
     * Uses full-width punctuation (：，（）). The cleanup's trimEnd only strips ASCII comma, colon and
     * space, so a trailing full-width colon left by an empty {square} stays in the title.
     */
    private val ZH = mapOf(
        "pn_castling960"   to "960易位解围：{square}",
        "pn_uncastled"     to "攻击未易位的王：{piece}到{square}",
        "pn_back_rank"     to "{n}步底线杀，{square}",
        "pn_mate_motif"    to "{n}步杀：{motif}，{square}",
        "pn_mate"          to "{n}步杀：{piece}到{square}",
        "pn_fork"          to "捉双：{piece}到{square}",
        "pn_pin"           to "牵制：{piece}到{square}",
        "pn_skewer"        to "串击：{piece}到{square}",
        "pn_discovered"    to "闪击：{piece}到{square}",
        "pn_double_attack" to "双重攻击：{piece}到{square}",
        "pn_deflection"    to "引离：{piece}到{square}",
        "pn_hanging"       to "吃掉无保护的{piece}（{square}）",
        "pn_save_piece"    to "解救{piece}到{square}",
        "pn_trapped"       to "困住{piece}（{square}）",
        "pn_winning"       to "制胜一击：{piece}到{square}",
        "pn_chess960"      to "Chess960战术：{square}",
    )
    /**
     * Same full-width punctuation as ZH; word order puts {piece} before a particle and {square},
     * so placeholder order in the string differs from EN.
     */
    private val JA = mapOf(
        "pn_castling960"   to "960キャスリングで防衛：{square}",
        "pn_uncastled"     to "キャスリングしていない王への攻撃：{piece}が{square}へ",
        "pn_back_rank"     to "{n}手のバックランクメイト：{square}",
        "pn_mate_motif"    to "{n}手メイト：{motif}、{square}",
        "pn_mate"          to "{n}手メイト：{piece}が{square}へ",
        "pn_fork"          to "フォーク：{piece}が{square}へ",
        "pn_pin"           to "ピン：{piece}が{square}へ",
        "pn_skewer"        to "串刺し：{piece}が{square}へ",
        "pn_discovered"    to "ディスカバードアタック：{piece}が{square}へ",
        "pn_double_attack" to "ダブルアタック：{piece}が{square}へ",
        "pn_deflection"    to "ディフレクション：{piece}が{square}へ",
        "pn_hanging"       to "ただ駒の{piece}を取る（{square}）",
        "pn_save_piece"    to "{piece}を{square}へ逃がす",
        "pn_trapped"       to "{piece}を{square}で捕まえる",
        "pn_winning"       to "決め手：{piece}が{square}へ",
        "pn_chess960"      to "Chess960の手筋：{square}",
    )
    private val HI = mapOf(
        "pn_castling960"   to "960 कैसलिंग से बचाव: {square}",
        "pn_uncastled"     to "बिना कैसल किए राजा पर हमला: {piece} {square} पर",
        "pn_back_rank"     to "{n} में अंतिम पंक्ति मात, {square}",
        "pn_mate_motif"    to "{n} में मात: {motif}, {square}",
        "pn_mate"          to "{n} में मात: {piece} {square} पर",
        "pn_fork"          to "काँटा: {piece} {square} पर",
        "pn_pin"           to "पिन: {piece} {square} पर",
        "pn_skewer"        to "स्क्यूअर: {piece} {square} पर",
        "pn_discovered"    to "खुला हमला: {piece} {square} पर",
        "pn_double_attack" to "दोहरा हमला: {piece} {square} पर",
        "pn_deflection"    to "विक्षेपण: {piece} {square} पर",
        "pn_hanging"       to "बिना बचाव का {piece} जीतें ({square})",
        "pn_save_piece"    to "{piece} को {square} पर बचाएँ",
        "pn_trapped"       to "{piece} को {square} पर फँसाएँ",
        "pn_winning"       to "विजयी प्रहार: {piece} {square} पर",
        "pn_chess960"      to "Chess960 युक्ति: {square}",
    )
    /**
     * The Arabic comma ، is not among the characters trimEnd removes, so it is kept if it ends up
     * at the end of a title.
     */
    private val AR = mapOf(
        "pn_castling960"   to "تبييت-960 منقذ على {square}",
        "pn_uncastled"     to "هجوم على الملك غير المبيَّت: {piece} إلى {square}",
        "pn_back_rank"     to "مات الصف الأخير في {n}، الحقل {square}",
        "pn_mate_motif"    to "مات في {n}: {motif}، الحقل {square}",
        "pn_mate"          to "مات في {n}: {piece} إلى {square}",
        "pn_fork"          to "شوكة: {piece} إلى {square}",
        "pn_pin"           to "تثبيت: {piece} إلى {square}",
        "pn_skewer"        to "كباب: {piece} إلى {square}",
        "pn_discovered"    to "هجوم مكشوف: {piece} إلى {square}",
        "pn_double_attack" to "هجوم مزدوج: {piece} إلى {square}",
        "pn_deflection"    to "إبعاد: {piece} إلى {square}",
        "pn_hanging"       to "كسب القطعة المعلّقة ({piece}) على {square}",
        "pn_save_piece"    to "إنقاذ القطعة ({piece}) إلى {square}",
        "pn_trapped"       to "إيقاع القطعة ({piece}) على {square}",
        "pn_winning"       to "ضربة فائزة: {piece} إلى {square}",
        "pn_chess960"      to "تكتيك Chess960 على {square}",
    )

    /**
     * Lookup is an exact string match on these lowercase two-letter codes, so a tag such as
     * "en-US" or "DE" is not found and resolves to "en".
     */
    private val TEMPLATES: Map<String, Map<String, String>> = mapOf(
        "en" to EN, "ru" to RU, "es" to ES, "pt" to PT, "fr" to FR,
        "de" to DE, "zh" to ZH, "ja" to JA, "hi" to HI, "ar" to AR,
    )

    /** A sablonokkal rendelkező nyelvek. Más nyelv → EN fallback. */
    val SUPPORTED: Set<String> = TEMPLATES.keys

    /**
     * Delegates translation of the piece value to ChessGlossary with the already resolved template
     * language, so an unsupported UI language gets English piece names to match the English
     * template.
     */
    private fun piece(lang: String, letter: String): String =
        ChessGlossary.piece(lang, letter)

    /**
     * Same delegation for motif names, using the same resolved language as the template.
     */
    private fun motif(lang: String, theme: String): String =
        ChessGlossary.motif(lang, theme)

    fun render(key: String, params: Map<String, String>, disamb: String?, lang: String): String {
        // Resolving the language once here means the template and the glossary lookups always
        // agree on a language.
        val tplLang = if (lang in TEMPLATES) lang else "en"
        // getValue cannot throw because tplLang is either a key of TEMPLATES or "en", which is
        // present. The chain then tries the language map, then EN, then the raw key, so the result
        // is never null.
        val template = TEMPLATES.getValue(tplLang)[key] ?: EN[key] ?: key
        var out = template
        // String.replace substitutes every occurrence. Piece and motif are translated before
        // insertion; a missing param leaves the placeholder for stripPlaceholders.
        params["piece"]?.let { out = out.replace("{piece}", piece(tplLang, it)) }
        params["motif"]?.let { out = out.replace("{motif}", motif(tplLang, it)) }
        // Square and move count are inserted as given, with no translation or validation. Example:
        // pn_chess960 with square "e4" and lang "xx" gives "Chess960 tactic on e4".
        params["square"]?.let { out = out.replace("{square}", it) }
        // Any extra entries in params are ignored; only these four names are ever substituted.
        params["n"]?.let { out = out.replace("{n}", it) }
        // A ki nem töltött placeholdereket eltávolítjuk a címből.
        out = stripPlaceholders(out)
        // Egyértelműsítés zárójelben a cím végén: „... (c4)"
        return if (!disamb.isNullOrEmpty()) "$out ($disamb)" else out
    }

    /** Kitakarítja a ki nem töltött `{...}` placeholdereket a generált címből. */
    private fun stripPlaceholders(s: String): String {
        // Fast path: with no opening brace there is nothing to strip and the string is returned
        // unchanged, skipping the whitespace and punctuation trimming below as well.
        if ('{' !in s) return s
        // Pre-sized to the input length, since the result can only be the same length or shorter.
        val sb = StringBuilder(s.length)
        var i = 0
        while (i < s.length) {
            // Only an opening brace starts a skip; a stray closing brace on its own is copied
            // through.
            if (s[i] == '{') {
                // Searches from i, so the match is the first closing brace after this opening one.
                // Because s[i] is '{', close is either -1 or greater than i.
                val close = s.indexOf('}', i)
                // Jumps past the whole "{...}" span, braces included. With no closing brace (close
                // == -1) the brace falls through and is copied literally, so "Win {x" stays "Win
                // {x".
                if (close > i) { i = close + 1; continue }
            }
            // Characters outside placeholder spans are copied one by one in their original order.
            sb.append(s[i]); i++
        }
        // Takarítás: dupla szóköz összevonása, a végéről vessző, kettőspont és szóköz levágása.
        return sb.toString().replace("  ", " ").trim().trimEnd(',', ':', ' ')
    }
}
