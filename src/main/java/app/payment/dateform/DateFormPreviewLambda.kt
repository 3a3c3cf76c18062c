/*
 * Renders the ic_date drawable as a single image with no content description, as the date form's
 * preview content.
 */
package app.payment.dateform

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import resources.R

/** Content of [DateFormComposables.dateFormPreviewLambda]. */
object DateFormPreviewLambda {
    @Composable
    fun render() {
        Image(painter = painterResource(R.drawable.ic_date), contentDescription = null)
    }
}
