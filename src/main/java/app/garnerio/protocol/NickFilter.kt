package app.garnerio.protocol

import kotlin.text.Regex

/**
 * Проверка пользовательских ников.
 *
 * Ник обрезается по краям, проверяется на длину и допустимые символы, затем
 * нормализуется (нижний регистр, подмена похожих символов, удаление "_" и "-")
 * и сверяется со списком запрещённых корней.
 */
object NickFilter {

    /** Границы допустимой длины ника. */
    const val MIN_LENGTH = 3
    /**
     * Both bounds are inclusive and apply to the trimmed nick, counted in UTF-16 chars.
     */
    const val MAX_LENGTH = 20

    /** Допустимые символы: латиница, кириллица, цифры, нижнее подчеркивание, дефис. */
    private val ALLOWED = Regex("^[A-Za-z0-9_А-Яа-яЁё\\-]+$")

    /**
     * Корни запрещённых слов. Ищутся как подстроки нормализованного ника, поэтому
     * покрывают и производные формы.
     */
    private val BLOCKED_ROOTS = listOf(
        // англ
        "fuck", "shit", "cunt", "nigg", "faggot", "bitch", "whore",
        "nazi", "hitler", "rape", "porn", "sex",
        // рус — корни, покрывающие разные формы слова
        "хуй", "хуе", "хуи",
        "пизд",
        "ебат", "ебан", "ебал", "ебля", "уебк",
        "блять", "блядь", "сука",
        "мудак", "мудил",
        "пидор", "пидар", "гондон", "шлюх", "дроч", "залуп", "манда", "хер",
    )

    /**
     * Подмена цифр и знаков на латинские буквы, которые ими обычно заменяют
     * при обходе фильтра ("h1tl3r").
     */
    private val SUBSTITUTIONS = mapOf(
        '0' to 'o', '1' to 'i', '3' to 'e', '4' to 'a',
        '5' to 's', '7' to 't', '@' to 'a', '$' to 's',
    )

    /**
     * Результат проверки: Ok в случае успеха, иначе причина отказа.
     */
    sealed interface Result {
        data object Ok : Result
        data object BadFormat : Result
        data object Offensive : Result
    }

    /** Проверяет ник после обрезки пробелов по краям. */
    fun check(nick: String): Result {
        // Trimming first keeps edge spaces from failing ALLOWED or counting toward the length;
        // inner spaces still fail ALLOWED.
        val raw = nick.trim()
        if (raw.length !in MIN_LENGTH..MAX_LENGTH || !ALLOWED.matches(raw)) {
            return Result.BadFormat
        }
        // Lowercasing comes before substitution, and separators are removed last so they cannot
        // split a root: "H1T_L3R" becomes "hit_ler", then "hitler".
        val normalized = raw.lowercase().map { SUBSTITUTIONS[it] ?: it }
            .joinToString("")
            .replace("_", "")
            .replace("-", "")
        // Корни ищутся как подстроки нормализованного ника.
        if (BLOCKED_ROOTS.any { normalized.contains(it) }) {
            // Any nick that contains a root fails, e.g. "Essex" normalizes to "essex", which
            // contains "sex".
            return Result.Offensive
        }
        return Result.Ok
    }

    /** Короткая проверка: true, если ник допустим. */
    fun isAcceptable(nick: String): Boolean = check(nick) == Result.Ok
}
