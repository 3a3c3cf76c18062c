/*
 * Chooses the input form for an OTA booking by product category, passing the same modifier,
 * current input and change callback to whichever form is chosen.
 */
package booking.ralmevik

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.booking.model.ProductCategory
import booking2.InputData.OTAInputData
import orderinfo.ota.OTARalmeVikByRentalCarView
import traveler.forms.OTARalmeVikByAccommodationView
import ralmevik.RalmeVikView

@Composable
fun OTARalmeVikView(modifier: Modifier = Modifier, inputData: OTAInputData, onChangeInputData: (OTAInputData) -> Unit) {
    // The form shown depends only on inputData.type, so a new type value swaps the whole form.
    when(inputData.type) {
        ProductCategory.Accommodation -> OTARalmeVikByAccommodationView(modifier, inputData, onChangeInputData)
        ProductCategory.RentalCar -> OTARalmeVikByRentalCarView(modifier, inputData, onChangeInputData)
        // Both rail categories share the generic RalmeVikView.
        ProductCategory.WeldaLorPass, ProductCategory.WeldaLorPTP -> RalmeVikView(modifier, inputData, onChangeInputData)
    }
}
