/*
 * Every public method except streamCollectionsFromStart forwards its arguments to the injected
 * store, trimming image, title and name strings first. streamCollectionsFromStart wraps the
 * store's getContentIds in a flow that emits Loading, then either Success with the result or
 * HttpError, all on the IO dispatcher. Error bodies are parsed by the private Moshi helper, which
 * falls back to parsing "{}" when the body cannot be read or parsed.
 */
package app.collection

import app.firestore.CollectionRepository as CollectionFireStore
import app.collection.CollectionType
import app.sort.SortDirection
import result.ApiResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

class CollectionRepository(private val collectionFireStore: CollectionFireStore){
    suspend fun updateCollection(
        contentIds: List<String>,
        removedIds: List<String>,
        uploadedAt: Long,
        createdAt: Long,
        image: String,
        title: String,
        type: CollectionType
    ){
        // Only image and title are trimmed; the id lists and timestamps pass through unchanged.
        collectionFireStore.replaceContents(
            contentIds,
            removedIds,
            uploadedAt,
            createdAt,
            image.trim(),
            title.trim(),
            type
        )
    }

    /**
     * Not suspending: it returns whatever the store's addContent returns.
     */
    fun streamCreatedCollection(
        collectionDocumentId: String,
        uploadedAt: Long,
        createdAt: Long,
        image: String,
        title: String,
        type: CollectionType
    ) = collectionFireStore.addContent(collectionDocumentId, uploadedAt, createdAt, image.trim(), title.trim(), type)

    /**
     * The name is trimmed before reaching addCollection, so "  Favorites " is stored as
     * "Favorites".
     */
    fun observeCollectionName(uploadedAt: Long, name: String) = collectionFireStore.addCollection(uploadedAt, name.trim())

    /**
     * Returns the result of the store's deleteCollections for the given ids.
     */
    fun observeCollections(collectionDocumentIds: List<String>) = collectionFireStore.deleteCollections(collectionDocumentIds)

    suspend fun deleteCollections(collectionDocumentId: String, contentIds: List<String>) { collectionFireStore.deleteContents(collectionDocumentId, contentIds) }

    fun observeCollectionsByType(uploadedAt: Long, createdAt: Long, type: CollectionType) =
        collectionFireStore.observeContents(uploadedAt, createdAt, type)

    /**
     * The collector sees Loading first, from onStart, then exactly one Success or HttpError;
     * flowOn moves the store call and the JSON parsing onto Dispatchers.IO.
     */
    suspend fun streamCollectionsFromStart(uploadedAt: Long, type: CollectionType) = flow{
        // Catching here turns any failure into an emitted HttpError instead of an exception thrown
        // to the collector.
        val result = runCatching {
            collectionFireStore.getContentIds(uploadedAt, type)
        }
        result.onSuccess { emit(ApiResult.Success(it)) }
        val error = result.exceptionOrNull()
        if (error != null) {
            // Parse the HTTP error body when there is one, else fall back to an empty JSON object
            val errorBody: Any = if (error is HttpException) {
                // If reading or parsing the error body throws, the result still falls back to the
                // parsed "{}".
                runCatching {
                    error.response()?.errorBody()?.string()?.convertJsonStringToModel<Any>()
                        ?: "{}".convertJsonStringToModel<Any>()
                }.getOrElse { "{}".convertJsonStringToModel<Any>() }
            } else {
                "{}".convertJsonStringToModel<Any>()
            }

            // The status code comes only from HttpException; any other failure, such as an
            // IOException, yields HttpError with the parsed "{}" and code 0.
            emit(ApiResult.HttpError(errorBody, (error as? HttpException)?.code() ?: 0))
        }
    }
        .onStart { emit(ApiResult.Loading) }
        .flowOn(Dispatchers.IO)

    fun observeCollection(collectionDocumentId: String) = collectionFireStore.observeCollection(collectionDocumentId)

    /**
     * The direction defaults to CREATED_AT_DESCENDING when the caller omits it.
     */
    fun observeCollectionsPage(
        uploadedAt: Long,
        direction: SortDirection = SortDirection.CREATED_AT_DESCENDING
    ) = collectionFireStore.observeCollections(uploadedAt, direction)

    /** The member's collections, newest first. */
    fun observeMemberCollections(memberId: Long) = observeCollectionsPage(memberId)

    /**
     * Unlike observeCollectionsPage, the direction here has no default and must be passed.
     */
    fun observeCollectionItemsPage(
        collectionDocumentId: String,
        direction: SortDirection
    ) = collectionFireStore.observeContentsByCollection(collectionDocumentId, direction)


    /**
     * Forwards to the store's observeContentExists with the same three arguments.
     */
    fun observeCollectionsByTypeRange(uploadedAt: Long, createdAt: Long, type: CollectionType) =
        collectionFireStore.observeContentExists(uploadedAt, createdAt, type)

    /**
     * Only the document id is passed to the store's updateContentImage.
     */
    suspend fun deleteCollection(collectionDocumentId: String) { collectionFireStore.updateContentImage(collectionDocumentId) }

    /**
     * The name is trimmed before being passed to the store.
     */
    suspend fun updateCollectionName(collectionDocumentId: String, name: String) { collectionFireStore.updateCollectionName(collectionDocumentId, name.trim()) }
}

// Parses the string with Moshi, retrying with "{}" when the primary parse fails
@OptIn(ExperimentalStdlibApi::class)
private inline fun <reified T : Any> String.convertJsonStringToModel(): T {
    // A new Moshi instance with the reflective Kotlin adapter factory is built on every call.
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    // The reified T selects the adapter, so the call sites with Any get a generic adapter that
    // yields maps, lists, strings or numbers.
    val adapter = moshi.adapter<T>()
    // A null result, for example from the input "null", counts as a failure and leads to the "{}"
    // fallback.
    return runCatching {
        adapter.fromJson(this)
            ?: throw IllegalArgumentException("Primary JSON string '$this' parsed to null by Moshi, but type T is non-nullable.")
    }.getOrElse { primaryError ->
        try {
            // With T as Any, parsing "{}" gives an empty map.
            adapter.fromJson("{}")
                ?: throw IllegalArgumentException("Fallback JSON string '{}' parsed to null by Moshi, but type T is non-nullable.")
        } catch (fallbackError: Exception) {
            // The thrown exception carries the primary parse error as its cause; the fallback
            // error is not attached.
            throw IllegalStateException(
                "Failed to convert JSON string to model of type ${T::class.java.simpleName}. Primary parsing failed for input: '$this', and fallback parsing for '{}' also failed.",
                primaryError
            )
        }
    }
}
