package app.collection

/**
 * The kind of a collected content as the collection screens show and filter it; [All] is the
 * filter that takes every kind, [Unknown] a content whose stored type is none of the others.
 */
enum class CollectionCategory {
    All,
    Activity,
    Accommodation,
    Magazine,
    Unknown,
}
