package ads.providers

/**
 * The countries a Rail Europe pass can be searched for: the popular passes, the regional passes and
 * the single-country passes grouped under their initial ([highlights], initial to countries).
 */
data class AdProviderConfig(
    val popular: CountryGroup,
    val popular1: CountryGroup,
    val highlights: Map<String, List<CountryGroup.CountryItem>>,
) {
    /** A titled group of countries; the popular and regional groups have no title of their own. */
    data class CountryGroup(
        val groupTitle: String?,
        val items: List<CountryItem>,
    ) {
        val title: String? get() = groupTitle
        val countries: List<CountryItem> get() = items

        /** One country (or pass) to pick: [code] is what the search sends, [label] what is shown. */
        data class CountryItem(
            val code: String,
            val label: String,
            val isPopularBadge: Boolean,
        ) {
            val catalogId: String get() = code
            val countryId: String get() = label
        }
    }

    fun popularGroup(): CountryGroup = popular

    fun regionGroup(): CountryGroup = popular1

    /** The initials of the single-country groups, in their order, for the filter chips. */
    fun countries(): List<String> = highlights.keys.toList()

    /** Every single-country group for a null [initial], else only the group under that initial. */
    fun groupsFor(initial: String?): List<CountryGroup> =
        if (initial == null) {
            highlights.map { (key, items) -> CountryGroup(key, items) }
        } else {
            highlights[initial]?.let { listOf(CountryGroup(initial, it)) }.orEmpty()
        }
}
