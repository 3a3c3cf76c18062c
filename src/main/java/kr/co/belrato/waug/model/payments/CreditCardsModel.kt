package kr.co.belrato.waug.model.payments

import java.util.ArrayList

class CreditCardsModel {
    class CreditCard {
        var id = 0
        var cardNo = ""
        var cardName = ""
        var representationImg = "" // 카드 대표 이미지
        var representationImgPng = "" //카드 대표 이미지 (png)
    }
    class CardInstallment /* 할부기간 */{
        var id = 0
        /**
         * The month count is text, so parse it before doing any arithmetic.
         */
        var installmentNo = "" // 개월 수(string)
        var installmentName = ""
    }
    class NoInterestInstallment /* 무이자 할부기간 */{
        var creditCardId = 0
        var id = 0
        var cardName = ""
        var contents = ""
        var note = ""
    }

    class PgTerm /* PG 약관 */{
        var termsName = ""
        var contents = ""
    }

    /**
     * All lists are val and start empty, so fill them in place instead of replacing them.
     */
    val representationCreditCardList = ArrayList<CreditCard>()      // 대표 카드리스트
    val creditCardList = ArrayList<CreditCard>()                        // 그 외 카드리스트
    val cardInstallmentList = ArrayList<CardInstallment>()
    val noInterestInstallmentList = ArrayList<NoInterestInstallment>()
    val pgTermList = ArrayList<PgTerm>()
}
