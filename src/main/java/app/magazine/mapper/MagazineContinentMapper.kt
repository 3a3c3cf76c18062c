/*
 * Converts a continent DTO into the view data for the magazine area filter, copying titles into
 * names and carrying ids and counts level by level through continent, countries and areas.
 */
package app.magazine.mapper

import kr.co.belrato.core.model.dto.magezines.MagazineContinentDTO
import magazine.area.filter.MagazineAreaFilterViewData

fun MagazineContinentDTO.toContinentModel(): MagazineAreaFilterViewData {
    return MagazineAreaFilterViewData(
        name = title,
        countries = magazineCountries.map {
            MagazineAreaFilterViewData.Country(
                countryId = it.id,
                name = it.title,
                areas = it.magazineAreas.map {
                    MagazineAreaFilterViewData.Country.CountryArea(
                        areaId = it.id,
                        name = it.title,
                        count = it.magazineCount,
                    )
                },
                totalCount = it.totalCount,
            )
        }
    )
}

/** The mapping above under the name the magazine view model calls it by. */
object MagazineContinentMapper {
    fun toContinentModel(continent: MagazineContinentDTO): MagazineAreaFilterViewData = continent.toContinentModel()
}
