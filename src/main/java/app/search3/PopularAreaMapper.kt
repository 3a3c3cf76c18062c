/*
 * Maps a popular-area DTO onto an area entry for the initial search screen, passing the image URL
 * and goods count through the formatting helpers.
 */
package app.search3

import kr.co.belrato.core.model.dto.main.popular.PopularAreaDTO
import app.booking.util.formatInt
import app.booking.util.withOutsideParams

fun PopularAreaDTO.toInitPopularArea() =
    SearchState.InitScreen.Area(
        areaId = id,
        image = imageUrl.withOutsideParams(),
        title = title,
        activityCount = goodsCount.formatInt(),
    )
