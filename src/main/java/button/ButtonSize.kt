package button

/** Sizes of the box buttons, largest first. */
enum class ButtonSize {
    Large,
    Medium,
    Small,
    XSmall,
}
