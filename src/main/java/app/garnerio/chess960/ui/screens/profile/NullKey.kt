package app.garnerio.chess960.ui.screens.profile

/**
 * Her öğe için null döndüren varsayılan lambda.
 */
private object NullKey : (Any?) -> Any? {
    /**
     * Ignores the item, so every item maps to the same null key.
     */
    override fun invoke(item: Any?): Any? = null
}
