package ticketing

/**
 * How a point-to-point booking's tickets are used: the ticketing option code ([method], e.g.
 * "ETK", "PAH", "TICKETLESS") and the value documents that go with it.
 */
data class HowToUse(
    val method: String,
    val valueDocuments: List<String>,
) {
    /** The how-to-use block is shown only for a booking that has a ticketing option. */
    val hasTicketOption: Boolean
        get() = method.isNotEmpty()
}
