/*
 * Renders an agency detail screen as one vertically scrolling column of section views: the agency
 * explanation, detail info, location, a car search header with car cards, and provider info, with
 * dividers between them. All content is read from ObneVanViewData, the car list, the loading flag
 * and the date range passed in. Every click is forwarded to the caller through the lambda
 * parameters. Apart from the remembered scroll position, the composable holds no state of its own.
 */
package rentalcar.agency.detail

import agency.carcards.AgencyCarCardsView as AgencyCarCards
import app.booking.model.Priority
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
import app.typography.AppTheme as WaugTheme
import carrental.views.RentalCarAgencyCarsSearchView
import com.google.android.gms.maps.model.LatLng
import map.views.LocationView as drawLocationView
import ui.loading.LoadingIndicator as LoadMoreLoading
import java.time.LocalDateTime

@Composable
fun ObneVanContents(
    modifier: Modifier = Modifier,
    obneVanViewData: ObneVanViewData,
    carCards: List<ObneVanViewData.CarCard>,
    isLoading: Boolean,
    startDate: LocalDateTime,
    endDate: LocalDateTime,
    onClickReviews: (Long) -> Unit,
    onClickPhoneNumber: (String) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (
        name: String, location: LatLng,
    ) -> Unit,
    onClickCar: (Long) -> Unit,
    onChooseDate: () -> Unit,
    onClickSort: (Priority) -> Unit,
) {
    // The scroll state is remembered across recompositions, so the position is kept when isLoading
    // or carCards change.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        AgencyExplanationView(
            agencyExplanation = obneVanViewData.agencyExplanation,
            onClickReviews = onClickReviews,
        )

        // Each 10.dp subtle-colored divider splits neighbouring sections, and the same divider
        // repeats between every pair.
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

        // Wraps the caller's callback so it receives the agency name and never a null position.
        drawLocationView(
            viewData = obneVanViewData.location,
            onClickCopyAddress = onClickCopyAddress,
            onClickLocationDetails = {
                val agencyName = obneVanViewData.agencyExplanation.title
                // Falls back to a fixed default position when the agency has no coordinates
                val latLng = obneVanViewData.location.toLatLng() ?: LatLng(37.5642135, 127.0016985)

                onClickLocationDetails(agencyName, latLng)
            }
        )

        Divider(
            thickness = 10.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        // While isLoading is true, only the loading indicator shows here, and the header and cards
        // are hidden even if carCards still holds items.
        if (isLoading) {
            LoadMoreLoading()

        } else {
            // With loading finished and an empty list, neither the sort/date header nor the cards
            // are drawn, so this screen then offers no path to onChooseDate or onClickSort. The
            // divider and provider info still follow.
            if (carCards.isNotEmpty()) {
                carCards.size.let { count ->
                    RentalCarAgencyCarsSearchView(
                        sortIndex = count,
                        startDate = startDate,
                        endDate = endDate,
                        onChooseDate = onChooseDate,
                        onClickSort = onClickSort
                    )
                }

                AgencyCarCards(
                    carCards = carCards,
                    onClickCar = onClickCar
                )
            }
        }

        Divider(
            thickness = 10.dp,
            color = WaugTheme.semanticColors.border.subtle
        )

        // Provider info always comes last, whatever the loading or car results.
        ProviderInfoView(
            providerInfoViewData = obneVanViewData.providerInfo
        )
    }
}
