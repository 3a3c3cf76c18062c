/*
 * Groups a section title with optional Include and Exclude parts, each a Serializable title and
 * content pair.
 */
package app.activity.detail

import java.io.Serializable

data class ProductInformationViewData(
    val title : String ,
    val include: Include?,
    val exclude: Exclude?
): Serializable{
    data class Include constructor(
        val title : String,
        val content : String
    ):Serializable

    data class Exclude constructor(
        val title : String,
        val content : String
    ):Serializable
}
