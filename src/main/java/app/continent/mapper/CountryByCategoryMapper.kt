package app.continent.mapper

import app.country.CountryViewData
import kr.co.belrato.core.model.dto.categories.ContinentsByCategoryIdDTO

/**
 * A country of a category's continent list, with its areas. Each area carries the marketing path
 * from the category down to it (category, continent, country, area), which area taps report.
 */
fun ContinentsByCategoryIdDTO.Continent.Country.mapCountryByCategory(
    category: ContinentsByCategoryIdDTO.Category,
    continent: ContinentsByCategoryIdDTO.Continent,
): CountryViewData = CountryViewData(
    countryId = countryId,
    name = name,
    areas = areas.map { area ->
        CountryViewData.Area(
            areaId = area.areaId,
            name = area.name,
            isPopular = area.isPopular,
            marketingData = CountryViewData.Area.MarketingData(
                parentCategoryId = category.categoryId,
                parentCategoryName = category.name,
                continentId = continent.continentId,
                continentName = continent.name,
                countryId = countryId,
                countryName = name,
                areaId = area.areaId,
                areaName = area.name,
            ),
        )
    },
)
