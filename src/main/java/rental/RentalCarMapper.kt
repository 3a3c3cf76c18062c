package rental

import car.title.CarTitleContentsViewData
import kr.co.belrato.core.model.dto.ota.rentalCars.RentalCarDTO

/**
 * The cancellation date passed in becomes the subtitle; the car name becomes the title.
 */
fun RentalCarDTO.toRentalItem(
    cancellationDate: String?,
): CarTitleContentsViewData {
    val title = name
    // Falls back to an empty thumbnail when there is no image
    val thumbnail = runCatching { imgUrlList.first() }.getOrDefault("")
    return CarTitleContentsViewData(
        name = title,
        image = thumbnail,
        cancellationDate =
            cancellationDate,
    )
}
