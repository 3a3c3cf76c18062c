package model

import java.io.Serializable

/**
 * What the reviews screens are opened for: the reviewed subject (its type name) and the id of the
 * reviewed item, null for all items of the subject. Passed between activities as a Serializable
 * extra.
 */
data class ReviewParameter(
    val subject: String,
    val id: Long?,
) : Serializable {
    /** The item id under the name the comment list filters by. */
    val filterId: Long? get() = id

    /** The item id under the name the block, report, delete and like requests target. */
    val targetId: Long? get() = id
}

/** The reviews screen's view model and screen take the same parameter under this name. */
typealias CommentDetailParameter = ReviewParameter
