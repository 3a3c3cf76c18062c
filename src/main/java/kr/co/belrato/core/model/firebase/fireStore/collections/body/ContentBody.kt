/*
 * Fields for a Firestore content entry holding collectionDocumentId; createdAt defaults to a
 * server-assigned timestamp.
 */
package kr.co.belrato.core.model.firebase.fireStore.collections.body

import com.google.firebase.firestore.FieldValue

data class ContentBody(
    val ownerId: Long,
    val id: Long,
    val image: String,
    val title: String,
    val type: String,
    val collectionDocumentId: String,
    val createdAt: FieldValue = FieldValue.serverTimestamp(),
)
