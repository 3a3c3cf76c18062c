/*
 * Renders a scrolling list of rental car cards from viewData.cars. Each whole card is clickable,
 * and a thick divider separates it from the next. A card click reports the car id together with
 * its agency id, and the compare-price action reports the car's model code.
 */
package carlist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import carrental.views.RentalCarCardView
import rentalcar.list.RentalCarListViewData
import norrator.LazyColumnView
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

@Composable
fun RentalCarListContentsView(
    modifier: Modifier = Modifier,
    scrollState: LazyListState,
    viewData: RentalCarListViewData,
    onClickAgency: (Long) -> Unit,
    onClickComparePrice: (String) -> Unit,
    onClickCar: (Long, Long) -> Unit
) {
    LazyColumnView(
        modifier = modifier
            .fillMaxSize(),
        state = scrollState,
        contents = viewData.cars
    ) { item, index ->
        // The list holds only the cars of viewData.cars.
        val car = item as RentalCarListViewData.Car
        // Keyed on the callback and the car, so the same lambda is kept across recompositions
        // until either of them changes.
        val click = remember(onClickCar, car) { { onClickCar(car.id, car.carContentsViewData.agencyId) } }
        val contentModifier = Modifier.roundedRippleClickable(0.dp, onClick = click)
        val comparePriceClick = remember(onClickComparePrice, car) { { onClickComparePrice(car.modelCode) } }
        RentalCarCardView(
            contentModifier,
            car,
            comparePriceClick,
            onClickAgency
        )
        val lastIndex = viewData.cars.lastIndex
        // Dividers go only between cards: with three cars, indices 0 and 1 get one and index 2
        // does not.
        if (index != lastIndex) {
            Divider(
                thickness = 10.dp, color = AppTheme.semanticColors.lines
                    .thick
            )
        }
    }
}
