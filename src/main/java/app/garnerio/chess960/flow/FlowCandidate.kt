package app.garnerio.chess960.flow

/**
 * Кандидат в потоке: позиция со своими рейтингом, группами и типом.
 *
 * [groups] — группы, по которым [FlowEngine] ведёт ротацию и серии.
 *
 * [primaryType] — тип пазла либо null. Нужен не для ротации (она по группам),
 * а для вариативности: [FlowEngine] не даёт подряд пазлы того же типа, что и
 * три последних.
 *
 * Инвариант: [groups] не пуст.
 */
data class FlowCandidate(
    val id: String,
    val rating: Int,
    val groups: Set<String>,
    val primaryType: String? = null,
) {
    init {
        // An empty set would make labelFor draw from zero groups and throw, so it is rejected
        // here.
        require(groups.isNotEmpty()) {
            "кандидат без групп сломает ротацию: $id"
        }
    }
}
