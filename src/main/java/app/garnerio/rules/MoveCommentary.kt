/*
 * Builds a one-line, localised comment on a chess move from position data, without network or
 * engine calls. Each language gives nine template strings, one per move type in CLASSES order. cls
 * splits each string into variants and keys them by type, and TEMPLATES gathers the per-language
 * maps. render picks the language table, the move type and a variant by number, then fills named
 * placeholders from params. Piece names go through ChessGlossary, and evalword/reason keys go
 * through the EVALWORD and REASON tables. stripPlaceholders then removes whatever stayed unfilled.
 * Property initialisers run in declaration order when the object is first touched, so CLASSES must
 * precede every cls call and TEMPLATES must follow every language table.
 */
package app.garnerio.rules

/**
 * Offline комментарий к ходу. Шаблоны хранятся по языкам как сырые строки, для каждого из 10 языков.
 *
 * Подстановки ({piece}, {best}, {eval}…) берутся из переданных параметров; вариант шаблона
 * выбирается по типу хода и числу из параметров (то же число → та же фраза).
 */
object MoveCommentary {

    /** Типы хода с собственной фразой; ключи шаблонов. */
    val CLASSES = listOf("brilliant", "great", "best", "good", "book", "inaccuracy", "mistake", "blunder", "miss")

    /** Локалезависимые слова-подстановки ({reason}/{evalword}) — индекс совпадает с REASON_ORDER/EVALWORD_ORDER. */
    private val EVALWORD_ORDER = listOf("mover_winning", "mover_better", "equal", "mover_worse", "mover_losing")
    /**
     * Each value holds five short phrases separated by '|', in the same order as EVALWORD_ORDER.
     * Adding or reordering a key therefore means editing every language string at the same
     * position, otherwise a key picks another phrase or its index falls outside the split list.
     */
    private val EVALWORD = mapOf(
        "" to "you are winning|you stand better|it is roughly equal|you stand worse|you are losing",
        "" to "у вас выигрыш|у вас перевес|примерно равно|у вас хуже|вы проигрываете",
        "" to "estás ganando|estás mejor|está casi igual|estás peor|estás perdiendo",
        "" to "você está ganhando|você está melhor|está quase igual|você está pior|você está perdendo",
        "" to "vous gagnez|vous êtes mieux|c'est à peu près égal|vous êtes moins bien|vous perdez",
        "" to "du gewinnst|du stehst besser|etwa ausgeglichen|du stehst schlechter|du verlierst",
        "" to "你占优胜势|你略占优|大致均势|你略处下风|你处于劣势",
        "" to "あなたが優勢|あなたがやや有利|ほぼ互角|あなたがやや不利|あなたが劣勢",
        "" to "आप जीत रहे हैं|आप बेहतर हैं|लगभग बराबर|आप ख़राब हैं|आप हार रहे हैं",
        "" to "أنت رابح|وضعك أفضل|متساوٍ تقريبًا|وضعك أسوأ|أنت خاسر",
    )
    /**
     * Seven reason keys, positionally aligned with the seven '|'-separated phrases in each REASON
     * string; for example "weak-king" is index 4 and lines up with "weakens the king" in the
     * English string.
     */
    private val REASON_ORDER = listOf("hung-piece", "lost-material", "missed-mate", "missed-win", "weak-king", "gave-center", "missed-fork")
    /**
     * The phrases are written to follow a subject directly, as in "{piece} to {square} {reason}"
     * or "{best} {reason}". So a new reason must read as a predicate in every language, not as a
     * standalone sentence.
     */
    private val REASON = mapOf(
        "" to "hangs a piece|drops material|missed a forced mate|missed a winning line|weakens the king|gives up the center|missed a fork",
        "" to "вешает фигуру|теряет материал|упущен форсированный мат|упущен выигрыш|ослабляет короля|отдаёт центр|упущена вилка",
        "" to "cuelga una pieza|pierde material|falló un mate forzado|falló una línea ganadora|debilita al rey|cede el centro|falló una horquilla",
        "" to "deixa uma peça|perde material|perdeu um mate forçado|perdeu uma linha vencedora|enfraquece o rei|cede o centro|perdeu um garfo",
        "" to "laisse une pièce en prise|perd du matériel|a manqué un mat forcé|a manqué un gain|affaiblit le roi|abandonne le centre|a manqué une fourchette",
        "" to "stellt eine Figur ein|verliert Material|verpasst ein erzwungenes Matt|verpasst eine Gewinnvariante|schwächt den König|gibt das Zentrum auf|verpasst eine Gabel",
        "" to "送掉一子|丢失子力|错过强制将杀|错过制胜着法|削弱王的安全|放弃中心|错过捉双",
        "" to "駒を取られる|駒得を許す|強制メイトを逃した|勝ち筋を逃した|王の安全を弱める|中央を譲る|フォークを逃した",
        "" to "एक मोहरा फँसाता है|सामग्री खोता है|बाध्य मात चूका|जीत की लाइन चूकी|राजा को कमज़ोर करता है|केंद्र छोड़ता है|काँटा चूका",
        "" to "يعرّض قطعة للأخذ|يخسر مادة|فوّت كشًّا إجباريًا|فوّت خط الفوز|يضعف الملك|يتخلى عن المركز|فوّت شوكة",
    )

    // ─── Шаблоны: каждая строка — варианты для одного типа хода, разделённые '||' ──────────────────
    private val EN = cls(
        "Brilliant! The {piece} on {square} is a sacrifice that works — {evalword} ({eval}).||Stunning! {piece} to {square} gives up material but {evalword} ({eval}).||A brilliant blow: {piece} to {square}, and {evalword} ({eval}).",
        "Great move! {piece} to {square} keeps the pressure ({eval}).||Strong! {piece} to {square} is the sharp choice ({eval}).||Well found: {piece} to {square} ({eval}).",
        "Best move. {piece} to {square} is exactly what the engine plays ({eval}).||Precise: {piece} to {square} is the top choice ({eval}).||Spot on — {piece} to {square} ({eval}).",
        "Good. {piece} to {square} is solid ({eval}).||Fine move: {piece} to {square} ({eval}).||Reasonable: {piece} to {square} keeps things in hand ({eval}).",
        "Sensible development: {piece} to {square}.||A natural move: {piece} to {square}.||{piece} to {square} develops smoothly.",
        "Inaccurate. {best} was sharper — {evalword}.||Slightly off: {best} kept more, now {evalword}.||A bit loose. {best} was better; {evalword}.",
        "Mistake: {piece} to {square} lets the edge slip. Better was {best} ({eval}).||That drops some advantage. {best} was stronger ({eval}).||Inaccuracy turning sour — {best} held more ({eval}).",
        "Blunder: {piece} to {square} {reason}. {best} held on ({eval}).||This {reason}. {best} was needed ({eval}).||A serious slip — it {reason}; {best} was the move ({eval}).",
        "Missed chance: {best} {reason}.||You had it: {best} {reason}.||A pity — {best} {reason}.",
    )
    /**
     * Like EN, each type here has three variants, so a given variant number picks the same
     * position in both languages.
     */
    private val RU = cls(
        "Блестяще! {piece} на {square} — жертва, которая работает: {evalword} ({eval}).||Великолепно! {piece} на {square} отдаёт материал, но {evalword} ({eval}).||Эффектный удар: {piece} на {square}, и {evalword} ({eval}).",
        "Отличный ход! {piece} на {square} сохраняет давление ({eval}).||Сильно! {piece} на {square} — острый выбор ({eval}).||Хорошо найдено: {piece} на {square} ({eval}).",
        "Лучший ход. {piece} на {square} — ровно то, что играет движок ({eval}).||Точно: {piece} на {square} — первый выбор ({eval}).||В точку — {piece} на {square} ({eval}).",
        "Хорошо. {piece} на {square} — надёжно ({eval}).||Нормальный ход: {piece} на {square} ({eval}).||Разумно: {piece} на {square} держит позицию ({eval}).",
        "Разумное развитие: {piece} на {square}.||Естественный ход: {piece} на {square}.||{piece} на {square} спокойно развивает.",
        "Неточно. {best} активнее — {evalword}.||Слегка не лучшее: после {best} было больше, теперь {evalword}.||Чуть вяло. {best} было сильнее; {evalword}.",
        "Ошибка: {piece} на {square} упускает перевес. Лучше {best} ({eval}).||Так теряется часть преимущества. {best} было сильнее ({eval}).||Неточность переходит в минус — {best} держало больше ({eval}).",
        "Грубая ошибка: {piece} на {square} {reason}. {best} спасало ({eval}).||Этот ход {reason}. Нужно было {best} ({eval}).||Серьёзный промах — {reason}; играло {best} ({eval}).",
        "Упущено: {best} {reason}.||Был шанс: {best} {reason}.||Жаль — {best} {reason}.",
    )
    /**
     * Only two variants per type from here on, while EN and RU have three. The same variant number
     * can therefore land on a different position, e.g. number 2 is the third EN phrase but the
     * first ES phrase (2 % 2 = 0).
     */
    private val ES = cls(
        "¡Brillante! {piece} a {square} es un sacrificio que funciona: {evalword} ({eval}).||¡Espectacular! {piece} a {square} entrega material pero {evalword} ({eval}).",
        "¡Gran jugada! {piece} a {square} mantiene la presión ({eval}).||¡Fuerte! {piece} a {square} es la opción aguda ({eval}).",
        "Mejor jugada. {piece} a {square} es lo que juega el motor ({eval}).||Preciso: {piece} a {square} es la mejor opción ({eval}).",
        "Bien. {piece} a {square} es sólido ({eval}).||Jugada correcta: {piece} a {square} ({eval}).",
        "Desarrollo sensato: {piece} a {square}.||Jugada natural: {piece} a {square}.",
        "Imprecisa. {best} era más aguda — {evalword}.||Algo floja: {best} conservaba más, ahora {evalword}.",
        "Error: {piece} a {square} cede la ventaja. Mejor era {best} ({eval}).||Pierde ventaja. {best} era más fuerte ({eval}).",
        "Grave error: {piece} a {square} {reason}. {best} aguantaba ({eval}).||Esta jugada {reason}. Hacía falta {best} ({eval}).",
        "Ocasión perdida: {best} {reason}.||Lo tenías: {best} {reason}.",
    )
    /**
     * Same placeholder set and two-variant layout as ES; only the wording differs.
     */
    private val PT = cls(
        "Brilhante! {piece} para {square} é um sacrifício que funciona: {evalword} ({eval}).||Espetacular! {piece} para {square} entrega material mas {evalword} ({eval}).",
        "Ótimo lance! {piece} para {square} mantém a pressão ({eval}).||Forte! {piece} para {square} é a escolha aguda ({eval}).",
        "Melhor lance. {piece} para {square} é o que o motor joga ({eval}).||Preciso: {piece} para {square} é a melhor opção ({eval}).",
        "Bom. {piece} para {square} é sólido ({eval}).||Lance correto: {piece} para {square} ({eval}).",
        "Desenvolvimento sensato: {piece} para {square}.||Lance natural: {piece} para {square}.",
        "Impreciso. {best} era mais agudo — {evalword}.||Um pouco frouxo: {best} guardava mais, agora {evalword}.",
        "Erro: {piece} para {square} perde a vantagem. Melhor era {best} ({eval}).||Perde vantagem. {best} era mais forte ({eval}).",
        "Erro grave: {piece} para {square} {reason}. {best} segurava ({eval}).||Este lance {reason}. Era preciso {best} ({eval}).",
        "Chance perdida: {best} {reason}.||Você tinha: {best} {reason}.",
    )
    /**
     * Placeholders sit inside French typographic spacing (" : ", " !"), so a dropped value can
     * leave a gap that the final space collapse in stripPlaceholders has to absorb.
     */
    private val FR = cls(
        "Brillant ! {piece} en {square} est un sacrifice qui marche : {evalword} ({eval}).||Spectaculaire ! {piece} en {square} rend du matériel mais {evalword} ({eval}).",
        "Excellent coup ! {piece} en {square} maintient la pression ({eval}).||Fort ! {piece} en {square} est le choix incisif ({eval}).",
        "Meilleur coup. {piece} en {square} est exactement le coup du moteur ({eval}).||Précis : {piece} en {square} est le meilleur choix ({eval}).",
        "Bien. {piece} en {square} est solide ({eval}).||Coup correct : {piece} en {square} ({eval}).",
        "Développement raisonnable : {piece} en {square}.||Coup naturel : {piece} en {square}.",
        "Imprécis. {best} était plus incisif — {evalword}.||Un peu mou : {best} gardait plus, maintenant {evalword}.",
        "Erreur : {piece} en {square} laisse filer l'avantage. Mieux valait {best} ({eval}).||Perd l'avantage. {best} était plus fort ({eval}).",
        "Grave erreur : {piece} en {square} {reason}. {best} tenait ({eval}).||Ce coup {reason}. Il fallait {best} ({eval}).",
        "Occasion manquée : {best} {reason}.||Vous l'aviez : {best} {reason}.",
    )
    /**
     * Follows the same nine-type order as CLASSES; swapping two lines here would silently attach,
     * say, mistake wording to blunder moves, since cls maps purely by position.
     */
    private val DE = cls(
        "Brillant! {piece} nach {square} ist ein Opfer, das aufgeht: {evalword} ({eval}).||Spektakulär! {piece} nach {square} gibt Material, aber {evalword} ({eval}).",
        "Starker Zug! {piece} nach {square} hält den Druck ({eval}).||Stark! {piece} nach {square} ist die scharfe Wahl ({eval}).",
        "Bester Zug. {piece} nach {square} ist genau der Engine-Zug ({eval}).||Präzise: {piece} nach {square} ist die Top-Wahl ({eval}).",
        "Gut. {piece} nach {square} ist solide ({eval}).||Korrekter Zug: {piece} nach {square} ({eval}).",
        "Vernünftige Entwicklung: {piece} nach {square}.||Natürlicher Zug: {piece} nach {square}.",
        "Ungenau. {best} war schärfer — {evalword}.||Etwas lasch: {best} hielt mehr, jetzt {evalword}.",
        "Fehler: {piece} nach {square} verspielt den Vorteil. Besser war {best} ({eval}).||Verliert Vorteil. {best} war stärker ({eval}).",
        "Grober Fehler: {piece} nach {square} {reason}. {best} hielt ({eval}).||Dieser Zug {reason}. Nötig war {best} ({eval}).",
        "Verpasste Chance: {best} {reason}.||Du hattest es: {best} {reason}.",
    )
    /**
     * The Chinese templates put placeholders directly against the text with no spaces and use
     * full-width punctuation, so dropping an unfilled value leaves no stray space to clean up.
     */
    private val ZH = cls(
        "精彩！{piece}到{square}是成功的弃子：{evalword}（{eval}）。||惊艳！{piece}到{square}舍弃子力但{evalword}（{eval}）。",
        "好棋！{piece}到{square}保持压力（{eval}）。||强手！{piece}到{square}是犀利之选（{eval}）。",
        "最佳着法。{piece}到{square}正是引擎的选择（{eval}）。||精确：{piece}到{square}是首选（{eval}）。",
        "不错。{piece}到{square}很稳健（{eval}）。||正确着法：{piece}到{square}（{eval}）。",
        "合理的出子：{piece}到{square}。||自然的一手：{piece}到{square}。",
        "不精确。{best}更犀利——{evalword}。||略松：{best}本可保留更多，现在{evalword}。",
        "错着：{piece}到{square}让优势溜走。更好的是{best}（{eval}）。||丢失优势。{best}更强（{eval}）。",
        "严重失误：{piece}到{square}{reason}。{best}本可守住（{eval}）。||这一手{reason}。需要{best}（{eval}）。",
        "错失良机：{best}{reason}。||本可把握：{best}{reason}。",
    )
    /**
     * Word order differs here: several templates put {square} before {piece}. This works because
     * render replaces each placeholder by name, wherever it appears, rather than by position.
     */
    private val JA = cls(
        "見事！{square}への{piece}は成立する捨て駒：{evalword}（{eval}）。||鮮やか！{piece}が{square}へ、駒を捨てても{evalword}（{eval}）。",
        "好手！{piece}が{square}へ、圧力を維持（{eval}）。||強い！{piece}が{square}へ、鋭い選択（{eval}）。",
        "最善手。{piece}が{square}へ、まさにエンジンの手（{eval}）。||正確：{piece}が{square}へが最有力（{eval}）。",
        "良い。{piece}が{square}へ、堅実（{eval}）。||正しい手：{piece}が{square}へ（{eval}）。",
        "妥当な駒組み：{piece}が{square}へ。||自然な手：{piece}が{square}へ。",
        "不正確。{best}の方が鋭い——{evalword}。||やや緩い：{best}なら多く残せた、今は{evalword}。",
        "ミス：{square}への{piece}は優位を逃す。より良いのは{best}（{eval}）。||優位を失う。{best}が強かった（{eval}）。",
        "重大なミス：{square}への{piece}は{reason}。{best}なら持ちこたえた（{eval}）。||この手は{reason}。{best}が必要だった（{eval}）。",
        "好機を逃した：{best}は{reason}。||決められた：{best}は{reason}。",
    )
    /**
     * Mixes the Devanagari danda with Latin full stops around {eval}; the "()" cleanup in
     * stripPlaceholders still applies because the parentheses are ASCII.
     */
    private val HI = cls(
        "शानदार! {square} पर {piece} एक सफल बलिदान है: {evalword} ({eval}).||कमाल! {piece} {square} पर सामग्री देता है पर {evalword} ({eval}).",
        "बढ़िया चाल! {piece} {square} पर दबाव बनाए रखता है ({eval}).||मज़बूत! {piece} {square} पर तीखा विकल्प ({eval}).",
        "सर्वश्रेष्ठ चाल। {piece} {square} पर वही है जो इंजन खेलता है ({eval}).||सटीक: {piece} {square} पर शीर्ष विकल्प ({eval}).",
        "अच्छा। {piece} {square} पर ठोस ({eval}).||सही चाल: {piece} {square} पर ({eval}).",
        "उचित विकास: {piece} {square} पर।||स्वाभाविक चाल: {piece} {square} पर।",
        "अशुद्ध। {best} अधिक तीखा था — {evalword}.||थोड़ा ढीला: {best} अधिक रखता, अब {evalword}.",
        "ग़लती: {piece} {square} पर बढ़त खो देता है। बेहतर था {best} ({eval}).||बढ़त खोता है। {best} अधिक मज़बूत था ({eval}).",
        "गंभीर भूल: {piece} {square} पर {reason}. {best} बचा लेता ({eval}).||यह चाल {reason}. ज़रूरत थी {best} ({eval}).",
        "मौक़ा चूका: {best} {reason}.||आपके पास था: {best} {reason}.",
    )

    /**
     * Turns nine per-type strings into a map from move type to its list of variants, keyed by
     * CLASSES in order.
     */
    private fun cls(vararg perClass: String): Map<String, List<String>> {
        // Fails object initialisation with IllegalArgumentException if a language passes more or
        // fewer than nine strings, so a malformed table surfaces on first use rather than as a
        // missing phrase later.
        require(perClass.size == CLASSES.size) { "Ожидалось ${CLASSES.size} классов, дано ${perClass.size}" }
        // A LinkedHashMap keeps the CLASSES order when the map is iterated.
        val out = LinkedHashMap<String, List<String>>()
        for (index in CLASSES.indices) {
            // A string with no "||" becomes a one-element list, so every type always has at least
            // one variant and the modulo in render never divides by zero.
            out[CLASSES[index]] = perClass[index].split("||")
        }
        return out
    }

    /**
     * Declared after cls but still before TEMPLATES; only that second order matters for
     * initialisation, because cls is a function and not a property.
     */
    private val AR = cls(
        "رائع! {piece} إلى {square} تضحية ناجحة: {evalword} ({eval}).||مذهل! {piece} إلى {square} يضحّي بمادة لكن {evalword} ({eval}).",
        "نقلة عظيمة! {piece} إلى {square} يبقي الضغط ({eval}).||قوية! {piece} إلى {square} هي الخيار الحاد ({eval}).",
        "أفضل نقلة. {piece} إلى {square} هو ما يلعبه المحرك ({eval}).||دقيقة: {piece} إلى {square} هو الخيار الأول ({eval}).",
        "جيدة. {piece} إلى {square} متينة ({eval}).||نقلة صحيحة: {piece} إلى {square} ({eval}).",
        "تطوير معقول: {piece} إلى {square}.||نقلة طبيعية: {piece} إلى {square}.",
        "غير دقيقة. {best} كانت أحدّ — {evalword}.||مرتخية قليلًا: {best} تبقي أكثر، الآن {evalword}.",
        "خطأ: {piece} إلى {square} يضيّع الأفضلية. الأفضل {best} ({eval}).||يفقد الأفضلية. {best} كانت أقوى ({eval}).",
        "خطأ جسيم: {piece} إلى {square} {reason}. {best} كانت تنقذ ({eval}).||هذه النقلة {reason}. كان لازمًا {best} ({eval}).",
        "فرصة ضائعة: {best} {reason}.||كانت لديك: {best} {reason}.",
    )

    /**
     * Must stay below every language table. A table declared after this line would still be
     * uninitialised when this map is built, and its entry would be null.
     */
    private val TEMPLATES = mapOf(
        "" to EN, "" to RU, "" to ES, "" to PT, "" to FR,
        "" to DE, "" to ZH, "" to JA, "" to HI, "" to AR,
    )

    /**
     * Reads the glossary's list once, when this object initialises, so both share one language
     * list.
     */
    val SUPPORTED: List<String> = ChessGlossary.SUPPORTED

    /**
     * Maps an evaluation key such as "mover_better" to the phrase at the same position for the
     * given language, with the default table as fallback.
     */
    private fun evalword(lang: String, key: String): String {
        val idx = EVALWORD_ORDER.indexOf(key)
        // An unknown key yields empty text, so the {evalword} slot vanishes instead of showing a
        // raw key.
        if (idx < 0) return ""
        return (EVALWORD[lang] ?: EVALWORD.getValue("")).split(*charArrayOf())[idx]
    }

    /**
     * Same lookup scheme as evalword, over REASON_ORDER and REASON; e.g. "missed-fork" has index 6
     * and picks the seventh phrase.
     */
    private fun reason(lang: String, key: String): String {
        val idx = REASON_ORDER.indexOf(key)
        // Unknown reason keys give empty text rather than throwing.
        if (idx < 0) return ""
        return (REASON[lang] ?: REASON.getValue("")).split(*charArrayOf())[idx]
    }

    /**
     * Локальный комментарий по данным позиции. [params] — поля для подстановки в шаблон и тип
     * хода ("class", по умолчанию "good"). Каждое поле подставляется только если оно присутствует.
     * Пустой результат — для типа хода нет шаблонов.
     */
    fun render(params: Map<String, String>, lang: String): String {
        // Any language without its own table falls back to the default one, and that same fallback
        // code is passed on to evalword, reason and ChessGlossary.piece.
        val tplLang = if (lang in TEMPLATES) lang else ""
        // A missing "class" entry is treated as an ordinary good move.
        val klass = params["class"] ?: "good"
        // An unknown type is looked up in the chosen language first, then in English; if neither
        // has it, the result is an empty comment.
        val variants = TEMPLATES.getValue(tplLang)[klass]
            ?: EN[klass]
            ?: return ""
        // An absent or non-numeric variant number counts as 0, i.e. the first variant.
        val variantNumber = params[""]?.toIntOrNull() ?: 0
        // Wraps any integer, including negatives, into range. With 3 variants, -1 gives ((-1 % 3)
        // + 3) % 3 = 2 and 7 gives 1, so the same number always yields the same phrase.
        val idx = ((variantNumber % variants.size) + variants.size) % variants.size
        var text = variants[idx]
        // Piece values go through ChessGlossary.piece with the template language, so the inserted
        // name follows the template's language.
        params["piece"]?.let { text = text.replace("{piece}", ChessGlossary.piece(tplLang, it)) }
        params["square"]?.let { text = text.replace("{square}", it) }
        params["best"]?.let { text = text.replace("{best}", it) }
        // Replacing "{eval}" cannot touch "{evalword}", because the closing brace is part of the
        // search text.
        params["eval"]?.let { text = text.replace("{eval}", it) }
        params[""]?.let { text = text.replace("", it) }
        // For evalword and reason the parameter carries a lookup key, not display text; the key is
        // translated before insertion.
        params["evalword"]?.let { text = text.replace("{evalword}", evalword(tplLang, it)) }
        params["reason"]?.let { text = text.replace("{reason}", reason(tplLang, it)) }
        // Any placeholder whose parameter was absent is still in the text at this point and gets
        // stripped here.
        return stripPlaceholders(text)
    }

    /**
     * Убирает из текста оставшиеся плейсхолдеры вида {...}, пустые скобки и лишние пробелы.
     */
    private fun stripPlaceholders(s: String): String {
        // Fast path: with no '{' there is nothing to strip, so only surrounding whitespace is
        // trimmed.
        if ('{' !in s) return s.trim()
        val sb = StringBuilder(s.length)
        var i = 0
        while (i < s.length) {
            val c = s[i]
            // Only a '{' that has a '}' somewhere after it starts a skip. Everything up to and
            // including the first following '}' is dropped, even text that is not a placeholder.
            if (c == '{') {
                // If no '}' follows, indexOf returns -1, the check below fails, and the lone '{'
                // is copied through unchanged.
                val close = s.indexOf('}', i)
                if (close > i) { // '{...}' — фигурная скобка с закрывающей где-то впереди → плейсхолдер, пропускаем
                    i = close + 1
                    continue
                }
            }
            // Characters outside a skipped span are copied one by one in order.
            sb.append(c)
            i++
        }
        // Removing a placeholder can leave debris, so the result is cleaned up. For example,
        // "Good. Knight to e4 ({eval})." without eval becomes "…e4 ()." and the "()" is then
        // removed; doubled spaces are collapsed and the ends trimmed.
        return sb.toString()
            .replace("", "")
            .replace("()", "")
            .replace("", ".")
            .replace("  ", " ")
            .trim()
            .trimEnd(*charArrayOf())
            .trim()
    }
}
