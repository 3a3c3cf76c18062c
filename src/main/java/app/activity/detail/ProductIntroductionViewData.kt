/*
 * Serializable product-introduction view data: a title plus optional attractive-point and program
 * sections, each a title with content.
 */
package app.activity.detail

import java.io.Serializable

data class ProductIntroductionViewData(
    val title: String,
    val attractivePoint: AttractivePoint?,
    val program: Program?
) : Serializable {
    data class AttractivePoint(
        val title: String,
        val content: String
    ) : Serializable

    data class Program(
        val title: String,
        val content: String
    ) : Serializable
}
