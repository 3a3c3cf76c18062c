/*
 * Serializable view data pairing a required-confirmation title with its description.
 */
package app.activity.detail

import java.io.Serializable

data class RequiredConfirmationViewData(
    val title: String,
    val description: String
)  : Serializable
