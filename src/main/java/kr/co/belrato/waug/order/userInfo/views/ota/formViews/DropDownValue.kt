package kr.co.belrato.waug.order.userInfo.views.ota.formViews

/**
 * One choice of a drop-down form field: [label] is the text shown in the field, [value] the code
 * sent with the form (e.g. a country's code with its name as the label).
 */
data class DropDownValue(
    val label: String,
    val value: String
)
