package app.ui.button

/** The fill colours of the colour buttons (see drawColorButton). */
enum class ButtonColor {
    Blue,
    Pink,
}
