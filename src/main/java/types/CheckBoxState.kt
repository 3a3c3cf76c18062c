package types

/** The look of a check box or radio button: checked, unchecked, partly checked, or none. */
enum class CheckBoxState {
    None,
    CheckBoxChecked,
    CheckBoxNonChecked,
    CheckBoxPartialChecked,
    RadioSelected,
    RadioNonSelected,
}
