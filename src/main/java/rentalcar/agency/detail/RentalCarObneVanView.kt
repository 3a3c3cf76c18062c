package rentalcar.agency.detail

import agency.carcards.AgencyCarCards
import agency.detail.ObneVanViewData
import agency.detailinfo.DetailInfoView
import agency.explanation.AgencyExplanationView
import providerinfo.ProviderInfoView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.WaugTheme
import carrental.views.RentalCarAgencyCarsSearchView
import com.google.android.gms.maps.model.LatLng
import map.views.drawLocationView
import rentalcar.list.RentalCarListViewData
import ui.loading.LoadMoreLoading
import java.time.LocalDateTime

@Composable
fun ObneVanContents(
    modifier: Modifier = Modifier,
    obneVanViewData: ObneVanViewData,
    carCards: List<RentalCarListViewData.Car>,
    isLoading: Boolean,
    startDate: LocalDateTime,
    endDate: LocalDateTime,
    onClickReviews: (Int) -> Unit,
    onClickPhoneNumber: (Long) -> Unit,
    onClickCopyAddress: (Long) -> Unit,
    onClickLocationDetails: (
        name: String, location: LatLng?,
    ) -> Unit,
    onClickCar: (Long) -> Unit,
    onChooseDate: () -> Unit,
    onClickSort: (Int) -> Unit,
) {
    // Every section, including all car cards, sits in one scrolling column, so every card is
    // composed at once rather than lazily.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        AgencyExplanationView(
            agencyExplanationViewData = obneVanViewData.agencyExplanation,
            onClickReviews = onClickReviews,
        )

        Divider(
            thickness = 10.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        DetailInfoView(
            detailInfoViewData = obneVanViewData.detailInfo,
            onClickPhoneNumber = onClickPhoneNumber
        )

        Divider(
            thickness = 10.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        // Wraps the caller's callback so it receives the agency name and never a null position,
        // although its parameter type allows null.
        drawLocationView(
            location = obneVanViewData.location,
            onClickCopyAddress = onClickCopyAddress,
            onClickLocationDetails = {
                val agencyName = obneVanViewData.agencyExplanation.name
                // Falls back to a fixed default position when the agency has no coordinates
                val latLng = obneVanViewData.location.latLng ?: LatLng(37.5642135, 127.0016985)

                onClickLocationDetails(agencyName, latLng)
            }
        )

        Divider(
            thickness = 10.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        // While loading, the spinner replaces both the search header and the cards, and the
        // dividers around it still show.
        if (isLoading) {
            LoadMoreLoading()

        } else {
            // An empty list after loading shows neither header nor cards, so the date and sort
            // controls stay hidden until at least one car exists.
            if (carCards.isNotEmpty()) {
                // The count shown is the number of cards passed in, not any total reported
                // elsewhere.
                carCards.size.let { count ->
                    RentalCarAgencyCarsSearchView(
                        carsCount = count,
                        startDate = startDate,
                        endDate = endDate,
                        onChooseDate = onChooseDate,
                        onClickSort = onClickSort
                    )
                }

                AgencyCarCards(
                    cardsItem = carCards,
                    onClickCar = onClickCar
                )
            }
        }

        Divider(
            thickness = 10.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        ProviderInfoView(
            providerInfoViewData = obneVanViewData.providerInfo
        )
    }
}
