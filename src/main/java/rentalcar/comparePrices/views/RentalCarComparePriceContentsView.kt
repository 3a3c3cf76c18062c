/*
 * Shows the cars being compared in a lazy vertical list whose scroll state belongs to the caller,
 * so position survives recomposition. Each entry is drawn by CarContentsView, which passes agency
 * and car-detail clicks back up.
 */
package rentalcar.comparePrices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.car.content.CarContentsViewData
import rentalcar.carcontents.CarContentsView

@Composable
fun RentalCarComparePriceContentsView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    cars: List<CarContentsViewData>,
    onClickAgency: (agencyId: Long) -> Unit,
    onClickCarDetail: (agencyId: Long, carId: Long) -> Unit,
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = scrollState,
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // The key joins the car's hashCode and its index, for example "12345-2" at index 2. The
        // index keeps keys unique when two cars hash the same, but a moved car gets a new key.
        items(
            count = cars.size,
            key = { "${cars[it].hashCode()}-$it" }
        ) {
            // onClickAgency is handed over under the name onMagazineClick.
            CarContentsView(
                car = cars[it],
                onMagazineClick = onClickAgency,
                onCarSelect = onClickCarDetail
            )
        }
    }
}
