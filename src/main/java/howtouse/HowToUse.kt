package howtouse

/**
 * How to use a rail pass booking: the ticketing option code, how long the pass is valid and
 * whether its days run on end, and the documents that go with it.
 */
data class HowToUse(
    val ticketingOptionCode: String,
    val validity: ValidityInfo,
    val valueDocuments: List<String>,
) {
    data class ValidityInfo(
        val isContinuous: Boolean,
        val duration: String,
    )
}
