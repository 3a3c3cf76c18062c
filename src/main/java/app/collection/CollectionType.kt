package app.collection

/**
 * The kind of content a collection holds; [value] is the "type" field stored with each content
 * document.
 */
enum class CollectionType(val value: String) {
    TYPE_ACTIVITY("activity"),
    TYPE_ACCOMMODATION("accommodation"),
    TYPE_MAGAZINE("magazine"),
}
