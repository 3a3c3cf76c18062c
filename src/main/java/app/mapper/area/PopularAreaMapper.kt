/*
 * Converts a popular-area response into the destination screen's area item, passing the image URL
 * through withOutsideParams and the goods count through formatInt.
 */
package app.mapper.area

import app.booking.util.formatInt
import app.booking.util.withOutsideParams
import app.destination.model.DestinationSection
import kr.co.belrato.core.model.dto.main.popular.PopularAreaDTO

fun PopularAreaDTO.toPopularArea(): DestinationSection.PopularAreas.Area {
    return DestinationSection.PopularAreas.Area(
        areaId = id,
        image = imageUrl.withOutsideParams(),
        title = title,
        activityCount = goodsCount.formatInt()
    )
}
