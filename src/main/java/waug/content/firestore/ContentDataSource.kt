/*
 * Builds Firestore reads over a top-level "collections" collection whose documents each own a
 * "contents" subcollection, which contentsOf reaches from a collection document id. The two exists
 * checks run equality-filtered queries and let failures reach the caller. countContents and
 * getLatestImage instead catch any failure and return 0 or an empty string, so their results
 * cannot tell an error from an empty subcollection.
 */
package waug.content.firestore

import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Query
import kotlinx.coroutines.tasks.await
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.ContentDTO
import app.collection.CollectionType
import repository.AuthRepository

abstract class ContentDataSource : AuthRepository() {
    val collectionsName = "collections"
    val contentsName = "contents"

    /**
     * Both references are built once, when a subclass instance is created, from the inherited
     * firestore() call.
     */
    val collectionRef = firestore().collection(collectionsName)
    val contentsQuery = firestore().collectionGroup(contentsName)

    /** 동일 ownerId 내 동일 name 이 이미 있으면 true (대소문자 구분) */
    suspend fun existsByName(ownerId: Long, name: String): Boolean {
        // A query failure reaches the caller, so it is not mistaken for no match.
        val col = collectionRef
            .whereEqualTo("ownerId", ownerId)
            .whereEqualTo("name", name)
        return col.get().await().isEmpty.not()
    }

    suspend fun existsOfType(name: String, ownerId: Long, id: Long, type: CollectionType): Boolean {
        val col = contentsOf(name)
            .whereEqualTo("ownerId", ownerId)
            .whereEqualTo("id", id)
            .whereEqualTo("type", type.value)
        return col.get().await().isEmpty.not()
    }

    fun contentsOf(collectionDocumentId: String): CollectionReference {
        return collectionRef.document(collectionDocumentId).collection(contentsName)
    }

    suspend fun countContents(name: String): Long {
        return runCatching {
            // Asks the server for an aggregate count instead of downloading the documents.
            contentsOf(name).count().get(AggregateSource.SERVER).await().count
        }.getOrDefault(0L)
    }

    suspend fun getLatestImage(name: String): String {
        return runCatching {
            contentsOf(name)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(1).get().await().run {
                    documents.map { document ->
                        document.toObject(ContentDTO::class.java).also {
                            it?.documentId = document.id
                        }
                    }.filterNotNull()
                }.first().let {
                    // runCatching and let are inline, so this return exits getLatestImage itself
                    // with the newest item's image. An empty result makes first() throw, and
                    // runCatching turns that into the empty string.
                    return it.image
                }
        }.getOrDefault("")
    }
}
