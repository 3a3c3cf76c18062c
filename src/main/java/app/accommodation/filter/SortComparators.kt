package app.accommodation.filter

import kr.co.belrato.core.model.dto.ota.accommodations.AccommodationDTO

// The orders SortAccommodations.create names (their copies nested in the not-built
// AccommodationSearchViewModel version stay with it); the key is the price the list sorts by.

private fun key(dto: AccommodationDTO): Double = SortAccommodations.priceOf(dto)

class ByKeyDescending : Comparator<AccommodationDTO> {
    override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int = compareValues(key(b), key(a))
}

class ByKeyAscending : Comparator<AccommodationDTO> {
    override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int = compareValues(key(a), key(b))
}

/** Ties on [comparator] are broken by key, ascending. */
class ThenByKey(val comparator: Comparator<AccommodationDTO>) : Comparator<AccommodationDTO> {
    override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int =
        comparator.compare(a, b).let { if (it != 0) it else compareValues(key(a), key(b)) }
}

/** Ties on [comparator] are broken by title. */
class ThenByTitle(val comparator: Comparator<AccommodationDTO>) : Comparator<AccommodationDTO> {
    override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int =
        comparator.compare(a, b).let { if (it != 0) it else compareValues(a.title, b.title) }
}

class ByPopularityDescending : Comparator<AccommodationDTO> {
    override fun compare(a: AccommodationDTO, b: AccommodationDTO): Int = compareValues(b.popularity, a.popularity)
}
