/*
 * Holds card-payment options as immutable data: cards, installment choices, interest-free
 * installment notes and terms. Every property has a default, so each class can be built with no
 * arguments and its lists start empty rather than null.
 */
package kr.co.belrato.core.data.model.payments

data class CreditCardsDTO(
    val representationCreditCardList: List<CreditCard> = emptyList(),
    val creditCardList: ArrayList<CreditCard> = ArrayList(),
    val cardInstallmentList: List<CardInstallment> = emptyList(),
    val noInterestInstallmentList: List<NoInterestInstallment> = emptyList(),
    val pgTermList: List<PgTerm> = emptyList()
) {
    data class CreditCard(
        val id: Int = 0,
        val cardNo: String = "",
        val cardName: String = "",
        val representationImg: String = "",
        val representationImgPng: String = ""
    )

    data class CardInstallment(
        val id: Int = 0,
        val installmentNo: String = "",
        val installmentName: String = ""
    )

    data class NoInterestInstallment(
        val id: Int = 0,
        val creditCardId: Int = 0,
        val cardName: String = "",
        val contents: String = "",
        val note: String = ""
    )

    data class PgTerm(
        val termsName: String = "",
        val contents: String = ""
    )
}
