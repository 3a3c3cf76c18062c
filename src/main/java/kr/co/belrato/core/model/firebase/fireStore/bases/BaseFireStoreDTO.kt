package kr.co.belrato.core.model.firebase.fireStore.bases

/**
 * Data Transfer Object
 */
open class BaseFireStoreDTO {
    /**
     * Empty until assigned; var so it can be set after construction.
     */
    var documentId: String = ""
}
