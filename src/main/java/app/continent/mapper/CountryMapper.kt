package app.continent.mapper

import kr.co.belrato.core.model.dto.continents.ContinentDTO

/**
 * A continent section lists its countries by name.
 */
fun ContinentDTO.Country.mapCountry(): String = name
