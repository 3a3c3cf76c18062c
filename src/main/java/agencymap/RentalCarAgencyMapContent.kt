package agencymap

import androidx.compose.runtime.Composable
import cydavik.RentalCarAgencyMapScreen
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData

/**
 * The agency map of one area for the given rental dates. Back leaves through [onBack]; a tap on
 * an agency's card opens that agency through [onOpenObneVan] with its id.
 */
@Composable
fun RentalCarAgencyMapContent(
    areaId: Long,
    requiredRentalCarDate: RequiredRentalCarDateData,
    onBack: () -> Unit,
    onOpenObneVan: (Long) -> Unit,
) {
    RentalCarAgencyMapScreen(
        amount = areaId,
        requiredDateData = requiredRentalCarDate,
        onFinish = onBack,
        onClickCard = { agency -> onOpenObneVan(agency.id) }
    )
}
