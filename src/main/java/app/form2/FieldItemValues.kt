package app.form2

/**
 * The choices of a checkbox, radio or select field: each is one entry of the field's
 * comma-separated option text, shown and stored as it stands.
 */
typealias CheckboxValue = String

typealias RadioValue = String

typealias SelectValue = String
