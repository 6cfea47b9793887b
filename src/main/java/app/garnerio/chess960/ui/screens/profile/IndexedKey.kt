/*
 * Adapts a per-item key function into an index-based lookup over a fixed list.
 */
package app.garnerio.chess960.ui.screens.profile

/**
 * Dizindeki öğeyi verilen fonksiyona aktarır.
 */
private class IndexedKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
