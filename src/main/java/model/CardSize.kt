package model

/** How a content card is laid out: [Wide] is a full-width 1.6:1 card, [Grid] a square grid cell. */
enum class CardSize {
    Wide,
    Grid,
}
