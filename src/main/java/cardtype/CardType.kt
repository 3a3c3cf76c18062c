package cardtype

/**
 * Layout of a product card in the older XML lists: a row in a vertical list ([Agenda]), a cell of
 * a two-column grid ([Grid]), a card of a horizontal carousel ([Swipe]) or the card of the
 * exclusive-products section ([WaugExclusive]).
 */
enum class CardType {
    Agenda,
    Grid,
    Swipe,
    WaugExclusive
}
