/*
 * Reads and writes Firestore documents for owner-scoped collections and the content entries filed
 * under them, using the references and queries the ContentDataSource base supplies (firestore,
 * collectionRef, contentsOf, contentsQuery). A content entry is identified by the triple ownerId,
 * id and type.value, and a matching entry can exist in several collections at once. Read methods
 * mostly wrap the query in runCatching and fall back to false or an empty list. The add,
 * observeCollection and deleteCollections methods instead emit a CollectionResult carrying a
 * string error code. Writes that touch several documents queue them in a WriteBatch that is
 * applied by a single commit.
 */
package app.firestore

import kr.co.belrato.core.model.firebase.fireStore.collections.body.CollectionBody
import kr.co.belrato.core.model.firebase.fireStore.collections.body.ContentBody
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.CollectionDTO
import kr.co.belrato.core.model.firebase.fireStore.collections.dto.ContentDTO
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.tasks.await
import app.collection.CollectionType
import app.sort.SortDirection
import app.result.CollectionResult
import waug.content.firestore.ContentDataSource
import javax.inject.Inject

/**
 * Takes no constructor arguments; every Firestore handle it uses comes from ContentDataSource.
 */
class CollectionRepository @Inject constructor() : ContentDataSource() {
    // 특정 콘텐츠가 컬렉션에 존재하는지 확인 (실패 시 false)
    fun observeContentExists(ownerId: Long, id: Long, type: CollectionType): Flow<Boolean> = flow {
        // A failed query yields false, so callers can't tell a
        // missing content from a failed query.
        emit(
            runCatching {
                // True as soon as at least one document matches all three fields, so duplicates
                // across collections still give true.
                !contentsQuery
                    .whereEqualTo("ownerId", ownerId)
                    .whereEqualTo("id", id)
                    .whereEqualTo("type", type.value)
                    .get()
                    .await()
                    .isEmpty
            }.getOrElse { false }
        )
    }

    // 컬렉션의 콘텐츠 개수와 대표 이미지 갱신
    suspend fun updateContentImage(collectionDocumentId: String) {
        // Count and image are both read before the update, so they reflect only content writes
        // that were already awaited before this call.
        val count = countContents(collectionDocumentId)
        val image = getLatestImage(collectionDocumentId)
        // A Firestore update fails on a missing document, and that exception is not caught here,
        // so it reaches the caller; updatedAt takes the server's clock rather than the device's.
        collectionRef.document(collectionDocumentId)
            .update(
                mapOf(
                    "image" to image,
                    "count" to count,
                    "updatedAt" to FieldValue.serverTimestamp()
                )
            ).await()
    }

    // 컬렉션 이름 업데이트
    suspend fun updateCollectionName(
        collectionDocumentId: String,
        name: String
    ) {
        // Only name and updatedAt change, and no uniqueness check runs here, unlike addCollection.
        collectionRef.document(collectionDocumentId)
            .update(mapOf(
                "name" to name,
                "updatedAt" to FieldValue.serverTimestamp()
            ))
            .await()
    }

    // 원자적으로 기존 위치에서 삭제 후 새 위치에 추가
    suspend fun replaceContents (
        collectionIds: List<String>,
        oldCollectionIds: List<String>,
        ownerId: Long,
        id: Long,
        image: String,
        title: String,
        type: CollectionType
    ) {
        // Old matches are fetched first, and every delete and set is queued in this one batch. For
        // example, old ["a","b"] and new ["b","c"] deletes the matches in a and b, then adds fresh
        // auto-id documents in b and c.
        firestore.batch().apply {
            // Filter.and joins the three equality conditions so each per-collection query matches
            // the same content triple.
            val oldContentsQuery = Filter.and(
                Filter.equalTo("ownerId", ownerId),
                Filter.equalTo("id", id),
                Filter.equalTo("type", type.value)
            )

            // 기존 컬렉션에서 콘텐츠 삭제
            oldCollectionIds.forEach { oldCollectionId ->
                contentsOf(oldCollectionId)
                    .where(oldContentsQuery)
                    .get()
                    .await()
                    .forEach { doc -> delete(doc.reference) }
            }

            // 새 컬렉션들에 콘텐츠 추가
            collectionIds.forEach { newCollectionId ->
                val newContentRef = contentsOf(newCollectionId).document()
                set(newContentRef, ContentBody(ownerId, id, image, title, type.value, newCollectionId))
            }

            // Nothing is written before this commit; if it throws, none of the queued deletes or
            // sets take effect.
            commit().await()
        }
    }

    fun addContent(
        collectionDocumentId: String,
        ownerId: Long,
        id: Long,
        image: String,
        title: String,
        type: CollectionType
    ): Flow<CollectionResult> = flow {
        if (existsOfType(collectionDocumentId, ownerId, id, type)) {
            emit(CollectionResult.Error("ALREADY_EXIST_CONTENT"))
        } else {
            emit(
                CollectionResult.Success(
                    contentsOf(collectionDocumentId)
                        .add(ContentBody(ownerId, id, image, title, type.value, collectionDocumentId))
                        .await()
                        .id
                )
            )
        }
    }

    /**
     * Names are checked through existsByName for this owner only, so different owners can reuse a
     * name; Success carries the new document id.
     */
    fun addCollection(
        ownerId: Long,
        name: String
    ): Flow<CollectionResult> = flow {
        if (existsByName(ownerId, name)) {
            emit(CollectionResult.Error("ALREADY_EXIST_COLLECTION"))
        }  else {
            emit(
                CollectionResult.Success(
                    collectionRef
                        .add(CollectionBody(ownerId, name))
                        .await()
                        .id
                )
            )
        }
    }

    // 컬렉션에 속한 contents 일괄 삭제
    suspend fun deleteCollectionDocuments(collectionDocumentId: String) {
        // Every document currently in contentsOf(collectionDocumentId) is read, then deleted in
        // one commit; with no documents the commit carries no writes.
        firestore.batch().apply {
            contentsOf(collectionDocumentId)
                .get()
                .await()
                .forEach { doc -> delete(doc.reference) }
            commit().await()
        }
    }

    /**
     * Ids are handled in order. The first exception stops the loop and emits
     * FAIL_DELETE_COLLECTION, while ids already processed stay deleted; an empty list emits
     * Success at once.
     */
    fun deleteCollections(collectionDocumentIds: List<String>): Flow<CollectionResult> = flow {
        try {
            collectionDocumentIds.forEach { collectionDocumentId ->
                firestore.batch()
                    .apply {
                        // This batch holds only the collection delete and is committed right away,
                        // before its contents are removed by the next call.
                        delete(collectionRef.document(collectionDocumentId)).commit().await()
                        deleteCollectionDocuments(collectionDocumentId = collectionDocumentId)
                    }
            }
            emit(CollectionResult.Success(Unit))
        } catch (e: Exception) {
            emit(CollectionResult.Error("FAIL_DELETE_COLLECTION"))
        }
    }

    /**
     * Entries are addressed directly by document id, with no query; Firestore treats deleting a
     * nonexistent document as success.
     */
    suspend fun deleteContents(
        collectionDocumentId: String,
        contentIds: List<String>
    ) {
        firestore.batch().apply {
            val contents = contentsOf(collectionDocumentId)
            contentIds
                .forEach { contentId ->
                    delete(
                        contents
                            .document(contentId)
                    )
                }
            commit().await()
        }
    }

    // 특정 콘텐츠가 어떤 컬렉션에 있는지 확인합니다.
    fun observeContents(ownerId: Long, id: Long, type: CollectionType): Flow<List<String>> = flow {
        // Yields the collectionDocumentId field of every matching entry. A failed query gives an
        // empty list, the same as content that is in no collection.
        emit(
            runCatching {
                contentsQuery
                    .whereEqualTo("ownerId", ownerId)
                    .whereEqualTo("id", id)
                    .whereEqualTo("type", type.value)
                    .get()
                    .await()
                    .documents
                    .mapNotNull { document ->
                        document
                            .toObject(ContentDTO::class.java)
                            ?.apply { documentId = document.id }
                    }
                    .map { content -> content.collectionDocumentId }
            }.getOrElse { emptyList() }
        )
    }

    /**
     * Entries whose id field is absent give null from getLong and are dropped; any failure gives
     * an empty list.
     */
    suspend fun getContentIds(ownerId: Long, type: CollectionType): List<Long> = runCatching {
        contentsQuery
            .whereEqualTo("ownerId", ownerId)
            .whereEqualTo("type", type.value)
            .get()
            .await()
            .mapNotNull { document ->
                document.getLong("id")
            }
    }.getOrElse { emptyList() }

    /**
     * No runCatching here, so a failed get propagates through the flow. A missing document makes
     * toObject return null, which emits NOT_FOUND_COLLECTION.
     */
    fun observeCollection(collectionDocumentId: String): Flow<CollectionResult> = flow {
        val documentSnapshot = collectionRef
            .document(collectionDocumentId)
            .get()
            .await()

        val collection = documentSnapshot
            .toObject(CollectionDTO::class.java)
            ?.apply {
                documentId = documentSnapshot.id
            }

        if (collection != null) {
            emit(CollectionResult.Success(collection))
        } else {
            emit(CollectionResult.Error("NOT_FOUND_COLLECTION"))
        }
    }

    // 전체 컬렉션 조회 (정렬 옵션 적용)
    fun observeCollections(
        ownerId: Long,
        direction: SortDirection
    ): Flow<List<CollectionDTO>> = flow {
        emit(
            runCatching {
                // Firestore's orderBy leaves out documents lacking the sort field. Pairing
                // whereEqualTo("ownerId") with orderBy on another field needs a composite index.
                collectionRef
                    .whereEqualTo("ownerId", ownerId)
                    .let { query ->
                        when (direction) {
                            SortDirection.CREATED_AT_DESCENDING -> query.orderBy("createdAt", Query.Direction.DESCENDING)
                            SortDirection.CREATED_AT_ASCENDING -> query.orderBy("createdAt", Query.Direction.ASCENDING)
                            // Collections sort by their "name" field, while contents sort by
                            // "title" for the same NAME_* direction.
                            SortDirection.NAME_ASCENDING -> query.orderBy("name", Query.Direction.ASCENDING)
                            SortDirection.NAME_DESCENDING -> query.orderBy("name", Query.Direction.DESCENDING)
                        }
                    }
                    .get()
                    .await()
                    .documents
                    .mapNotNull { document ->
                        document
                            .toObject(CollectionDTO::class.java)
                            ?.apply {
                                documentId = document.id
                            }
                    }
            }.getOrElse { emptyList() }
        )
    }

    fun observeContentsByCollection(
        collectionDocumentId: String,
        direction: SortDirection
    ): Flow<List<ContentDTO>> = flow {
        emit(
            runCatching {
                // No ownerId filter applies; every entry under this collection's contents
                // reference is returned, ordered by createdAt or title.
                contentsOf(collectionDocumentId)
                    .let { query ->
                        when (direction) {
                            SortDirection.CREATED_AT_DESCENDING -> query.orderBy("createdAt", Query.Direction.DESCENDING)
                            SortDirection.CREATED_AT_ASCENDING -> query.orderBy("createdAt", Query.Direction.ASCENDING)
                            SortDirection.NAME_ASCENDING -> query.orderBy("title", Query.Direction.ASCENDING)
                            SortDirection.NAME_DESCENDING -> query.orderBy("title", Query.Direction.DESCENDING)
                        }
                    }
                    .get()
                    .await()
                    .documents
                    .mapNotNull { document ->
                        document
                            .toObject(ContentDTO::class.java)
                            ?.apply {
                                documentId = document.id
                            }
                    }
            }.getOrElse { emptyList() }
        )
    }
}
