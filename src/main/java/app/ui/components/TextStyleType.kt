package app.ui.components

/** Text styles a bullet/indented text can take: body 2 or body 3, both with 22 sp lines. */
enum class TextStyleType {
    Body2R22,
    Body3R22,
}
