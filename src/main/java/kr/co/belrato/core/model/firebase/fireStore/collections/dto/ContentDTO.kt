/*
 * Data shape of a Firestore content document. Every field has a default, so the class can be built
 * with no arguments.
 */
package kr.co.belrato.core.model.firebase.fireStore.collections.dto

import com.google.firebase.Timestamp
import kr.co.belrato.core.model.firebase.fireStore.bases.BaseFireStoreDTO

/**
 * Unlike CollectionDTO, there is no updatedAt field. createdAt defaults to the time of
 * construction.
 */
data class ContentDTO(
    val ownerId: Long = -1,
    val id: Long = -1,
    val image: String = "",
    val title: String = "",
    val type: String = "",
    val collectionDocumentId: String = "",
    val createdAt: Timestamp = Timestamp.now(),
) : BaseFireStoreDTO()
