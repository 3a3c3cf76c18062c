package app.continent.mapper

import app.country.CountryViewData
import kr.co.belrato.core.model.dto.continents.ContinentDTO

/**
 * A continent section lists its countries, each with its areas. The continent list carries no
 * category or popularity, so no area is marked popular and none has marketing data.
 */
fun ContinentDTO.Country.mapCountry(): CountryViewData = CountryViewData(
    countryId = id,
    name = name,
    areas = areas.map { area ->
        CountryViewData.Area(
            areaId = area.id,
            name = area.title,
            isPopular = false,
            marketingData = null,
        )
    },
)
