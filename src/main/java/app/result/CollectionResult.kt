package app.result

/**
 * Outcome of one collection operation in Firestore: Success with what it produced (a new document
 * id, the collection read, Unit), or Error with the failure code, such as
 * "ALREADY_EXIST_COLLECTION".
 */
sealed class CollectionResult {
    data class Success(val data: Any?) : CollectionResult()

    data class Error(val code: String) : CollectionResult()
}
