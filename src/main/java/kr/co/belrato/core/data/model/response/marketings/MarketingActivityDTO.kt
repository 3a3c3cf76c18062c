/*
 * Carries one marketing activity's id and name, plus id and name arrays for areas, categories,
 * continents, countries and parent categories, with every field defaulting to zero or empty. A
 * data class compares array properties by reference, so equals and hashCode are written out by
 * hand over array contents. Both must list the same fields, or equal objects could hash
 * differently.
 */
package kr.co.belrato.core.data.model.response.marketings

data class MarketingActivityDTO(
    val activityId: Long = 0L,
    val activityName: String = "",

    val areaIds: Array<Long> = emptyArray(),
    val areaNames: Array<String> = emptyArray(),
    val categoryIds: Array<Long> = emptyArray(),
    val categoryNames: Array<String> = emptyArray(),
    val continentIds: Array<Long> = emptyArray(),
    val continentNames: Array<String> = emptyArray(),
    val countryIds: Array<Long> = emptyArray(),
    val countryNames: Array<String> = emptyArray(),
    val parentCategoryIds: Array<Long> = emptyArray(),
    val parentCategoryNames: Array<String> = emptyArray()
) {
    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Also returns false for null, since other?.javaClass is then null, and for any object of
        // a different runtime class.
        if (javaClass != other?.javaClass) return false

        // This cast cannot fail, because the class check above has already matched.
        other as MarketingActivityDTO

        if (activityId != other.activityId) return false
        if (activityName != other.activityName) return false
        // Order matters: ids 1,2 and 2,1 are unequal, while two empty arrays are equal.
        if (!areaIds.contentEquals(other.areaIds)) return false
        if (!areaNames.contentEquals(other.areaNames)) return false
        if (!categoryIds.contentEquals(other.categoryIds)) return false
        if (!categoryNames.contentEquals(other.categoryNames)) return false
        if (!continentIds.contentEquals(other.continentIds)) return false
        if (!continentNames.contentEquals(other.continentNames)) return false
        if (!countryIds.contentEquals(other.countryIds)) return false
        if (!countryNames.contentEquals(other.countryNames)) return false
        if (!parentCategoryIds.contentEquals(other.parentCategoryIds)) return false
        if (!parentCategoryNames.contentEquals(other.parentCategoryNames)) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds in each field with the usual multiply-by-31 step, and Int overflow just wraps.
        // Example: id 5 and an empty name give 31*5+0 = 155 before the arrays are added.
        var result = activityId.hashCode()
        result = 31 * result + activityName.hashCode()
        result = 31 * result + areaIds.contentHashCode()
        result = 31 * result + areaNames.contentHashCode()
        result = 31 * result + categoryIds.contentHashCode()
        result = 31 * result + categoryNames.contentHashCode()
        result = 31 * result + continentIds.contentHashCode()
        result = 31 * result + continentNames.contentHashCode()
        result = 31 * result + countryIds.contentHashCode()
        result = 31 * result + countryNames.contentHashCode()
        result = 31 * result + parentCategoryIds.contentHashCode()
        result = 31 * result + parentCategoryNames.contentHashCode()
        return result
    }
}
