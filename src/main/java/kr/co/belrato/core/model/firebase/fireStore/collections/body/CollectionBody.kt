/*
 * Fields for a Firestore collection document; timestamps default to server-assigned values, image
 * to empty and count to zero.
 */
package kr.co.belrato.core.model.firebase.fireStore.collections.body

import com.google.firebase.firestore.FieldValue

data class CollectionBody(
    val ownerId: Long,
    val name: String,
    val image: String = "",
    val count: Long = 0,
    val createdAt: FieldValue = FieldValue.serverTimestamp(),
    val updatedAt: FieldValue = FieldValue.serverTimestamp(),
)
