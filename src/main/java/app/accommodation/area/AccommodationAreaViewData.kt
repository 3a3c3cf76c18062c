package app.accommodation.area

/**
 * children is an untyped list; no structure is enforced here.
 */
data class AccommodationAreaViewData(
    val name: String,
    val children: List<Any>
)
