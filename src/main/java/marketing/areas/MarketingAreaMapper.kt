/*
 * Maps a marketing area DTO to hub tracking data: a fixed tag, then the continent, country and
 * area ids and names.
 */
package marketing.areas

import app.tracking.MarketingHub
import kr.co.belrato.core.model.dto.marketings.MarketingAreaDTO

fun MarketingAreaDTO.toAreaOption(): MarketingHub.MarketingData =
    MarketingHub.MarketingData("good_area_all", continentId, continentName, countryId, countryName, areaId, areaName)
