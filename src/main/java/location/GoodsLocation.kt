package location

/**
 * Where a goods item takes place: its address and coordinates as the server sends them (decimal
 * text, possibly empty or not a number).
 */
data class GoodsLocation(
    val address: String,
    val latitude: String,
    val longitude: String,
) {
    /** Nothing to show: no address and no coordinates. */
    val isEmpty: Boolean
        get() = address.isBlank() && latitude.isBlank() && longitude.isBlank()
}
