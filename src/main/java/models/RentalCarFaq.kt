package models

/**
 * One rental-car FAQ tab: its title and the questions with their answers, in display order.
 */
data class RentalCarFaq(
    val title: String,
    val contents: List<RentalCarFaqContent>,
) {
    data class RentalCarFaqContent(
        val question: String,
        val answer: String,
    )
}
