/*
 * Serializable title and content pair for one how-to-use section.
 */
package app.activity.detail

import java.io.Serializable

data class ActivityDetailHowToUseViewData(
    val title: String,
    val content: String,
): Serializable
