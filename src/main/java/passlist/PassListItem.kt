package passlist

/** The rows of the pass list: the guide to choosing how to receive tickets, then one row per pass. */
sealed interface PassListItem {

    /** The guide row that explains how to receive the tickets. */
    data object ChoiceMethodGuide : PassListItem

    /**
     * One pass: [passCode] names it when it is chosen, [price] is its price for all travelers and
     * [detail] what it includes (empty when there is nothing to show); [hasCardGuide] adds the
     * Swiss family card guide.
     */
    data class PassTicket(
        val passCode: String,
        val isSelected: Boolean,
        val imageUrl: String,
        val title: String,
        val subtitle: String,
        val detail: String,
        val price: String,
        val hasCardGuide: Boolean,
    ) : PassListItem
}
