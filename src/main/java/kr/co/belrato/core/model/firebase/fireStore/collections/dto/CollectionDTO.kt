/*
 * Data shape of a Firestore collection document. Every field has a default, so Kotlin gives the
 * class a no-argument constructor.
 */
package kr.co.belrato.core.model.firebase.fireStore.collections.dto

import com.google.firebase.Timestamp
import kr.co.belrato.core.model.firebase.fireStore.bases.BaseFireStoreDTO

/**
 * Both timestamps default to the moment the object is built, so an empty instance carries the
 * current time, not a stored one.
 */
data class CollectionDTO(
    val ownerId: Long = -1,
    val name: String = "",
    val image: String = "",
    val count: Long = 0,
    val createdAt: Timestamp = Timestamp.now(),
    val updatedAt: Timestamp = Timestamp.now()
) : BaseFireStoreDTO()
