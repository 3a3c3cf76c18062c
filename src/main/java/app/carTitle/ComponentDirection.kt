package app.carTitle

/** Which way a car title lays out its image and text: side by side or stacked. */
enum class ComponentDirection {
    Horizontal,
    Vertical,
}
