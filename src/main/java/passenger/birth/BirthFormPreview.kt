/*
 * Preview entry that renders the birth-date form with the birthdate field required.
 */
package passenger.birth

import androidx.compose.runtime.Composable

object BirthFormPreview {
    @Composable
    fun Content() {
        BirthFormView(
            requiredParams = listOf("birthdate"),
            onValueChange = { },
        )
    }
}
