/*
 * Describes the kinds of entries a form can hold as one closed hierarchy: a divider with no data,
 * a titled check-box group tagged by GroupType, and a min–max Range tagged by RangeType.
 */
package form.items

sealed class FormItem {
    data object HorizontalDivider : FormItem()
    data class CheckBoxGroup(
        val type: GroupType,
        val title: String,
        val boxes: List<CheckBox>,
    ) : FormItem() {
        data class CheckBox(
            val name: String,
            val code: String,
            val isActive: Boolean,
        )
    }

    data class Range(
        val type: RangeType,
        val min: Int,
        val max: Int,
    ) : FormItem()

    enum class RangeType {
        PRICE,
        YEAR,
        RATE,
    }

    enum class GroupType {
        MAKER,
        FUEL,
        OPTION,
    }
}
