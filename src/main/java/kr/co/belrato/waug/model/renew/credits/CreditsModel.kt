/*
 * Gathers payment data parsed by Gson from one JSON object: cards, installment options,
 * no-interest installment entries with their period, and PG terms. Each field starts as an empty
 * list or object, so an absent key leaves it empty rather than null.
 */
package kr.co.belrato.waug.model.renew.credits

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CreditsModel {

    @SerializedName("card_installment_list")           val cardInstallmentList: ArrayList<CardInstallmentModel> = ArrayList()
    @SerializedName("credit_card_list")                val creditCardList: ArrayList<CreditCardModel> = ArrayList()
    @SerializedName("nointerest_installment_list")     val noInterestInstallmentList: ArrayList<NoInterestInstallmentModel> = ArrayList()
    @SerializedName("nointerest_installment_period")   val noInterestInstallmentPeriod: NoInterestInstallmentPeridModel = NoInterestInstallmentPeridModel()
    @SerializedName("pg_terms_list")                   val pgTermsList: ArrayList<PGTermsModel> = ArrayList()
    @SerializedName("representation_credit_card_list") val representationCreditCardList: ArrayList<CreditCardModel> = ArrayList()

}
