/*
 * Pairs the collections to list with the document ids currently selected.
 */
package collection2

data class SelectCollectionsViewData(
    val collections: List<CollectionViewData>,
    val selectedCollectionDocumentIds: List<String>,
)
