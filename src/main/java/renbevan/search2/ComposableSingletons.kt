/*
 * Holds a composable lambda that renders RenbevanSearchView with sample departure and arrival
 * stations, fixed date and passenger text, and callbacks that do nothing, so the layout can be
 * shown without any screen state.
 */
package renbevan.search2

import androidx.compose.runtime.Composable
import renbevan.model.RenbevanStation
import renbevan.model.StationSamples

internal object ComposableSingletons {

    /**
     * Both sample stations are non-null here, so the search button in this rendering is enabled.
     */
    val lambda3: @Composable (() -> Unit) = @Composable {
        val departureStation: RenbevanStation = StationSamples.departure()
        val arrivalStation: RenbevanStation = StationSamples.arrival()

        RenbevanSearchView(
            departureStation = departureStation,
            arrivalStation = arrivalStation,
            reservationDate = "2023.12.01(금) 10:00 - 2023.12.02(토) 10:00",
            reservationPassenger = "어른 1명",
            onChooseDepartureStation = { _, _ -> },
            onChooseArrivalStation = { _, _ -> },
            onSelectedStation = { _, _ -> },
            onSwapStation = { },
            onResetStation = { },
            onChooseDate = { },
            onChoosePassenger = { },
            onClickSearch = { }
        )
    }
}
