/*
 * Models an activity booking as one order with buyer, payment and locale fields, plus lists of
 * ordered goods, vouchers and order info entries. Each OrderGoods holds its own options,
 * translations and info forms, and it computes its total and currency from its options instead of
 * storing them. OrderOptionInfo is used both at the order level and inside each OrderInfoForm.
 * Each voucher carries an orderGoodsId that matches a goods entry's id.
 */
package kr.co.belrato.core.data.model.response.orders.v2.details

class ActivityBookingDTO {
    /***********************************************************
     *
     * PUBLIC MEMBERS
     *
     ***********************************************************/
    class OrderGoods {
        val goodsTitle: String = ""
        val goodsId: Long = 0L
        val id: Long = 0L

        val orderDate: String = ""
        /**
         * This is the only nullable field in OrderGoods, so it defaults to null, while the other
         * dates default to an empty string.
         */
        val goodsReturnDate: String? = null
        val status: String = ""

        val orderOptions: ArrayList<OrderOption> = ArrayList()

        val additionalInput: String = ""
        val orderTranslations: ArrayList<OrderGoodTranslation> = ArrayList()

        val memoChanged: String = ""
        val orderInfoForms: ArrayList<OrderInfoForm> = ArrayList()

        /**
         * Multiplies each option's sales price by its count and adds the results. For example,
         * options of 10.0 × 3 and 5.0 × 1 give 35.0, and an empty option list gives 0.0.
         * userCurrencyPrice is not used in this sum.
         */
        val totalPrice: Double get() {
            return this.orderOptions.sumOf { it.goodsOptionSalesPrice * it.goodsOptionCount }
        }

        /**
         * Takes the currency of the first option whose currency is non-empty and skips blank ones.
         * It returns an empty string when there are no options or every option's currency is
         * blank.
         */
        val currency: String get() {
            return this.orderOptions.find { it.currency.isNotEmpty() }?.currency ?: ""
        }

        class OrderOption {
            val goodsOptionTitle: String = ""
            val goodsOptionItemTitle: String = ""
            val goodsOptionTimeslotDescription: String = ""

            val currency: String = ""
            val goodsOptionId: Long = 0L
            val goodsOptionItemId: Long = 0L
            val goodsOptionTimeslotId: Long = 0L

            val goodsOptionCount: Int = 0
            val id: Long = 0L

            val goodsOptionSalesPrice: Double = 0.0
            val userCurrencyPrice: Double = 0.0

            val paymentCurrency: String = ""
        }

        class OrderInfoForm {
            /**
             * orderFormId and orderInfos are var, so a whole new list can be assigned to them.
             * categoryTitles keeps the same list instance, though its contents can still change.
             */
            var orderFormId: Int = 0
            val categoryTitles: ArrayList<String> = ArrayList()
            var orderInfos: ArrayList<OrderOptionInfo> = ArrayList()
        }

        class OrderGoodTranslation {
            val orderOptionIdx: Long = 0L
            val orderOptionItemIdx: Long = 0L
            val orderGoodIdx: Long = 0L
            val id: Long = 0L

            val memName: String = ""
            val goodTitle: String = ""
            val goodOptionTitle: String = ""
            val optionTitle: String = ""
            val optionCategory: String = ""

            val langCode: String = ""
        }
    }

    class OrderOptionInfo {
        val orderNumber: String = ""

        val id: Long = 0L

        val categoryId: Int = 0
        val fieldId: Int = 0
        val sortNumber: Int = 0

        val fieldValue: String = ""
        val fieldName: String = ""

        val registerTimestamp: String = ""
        val modifyTimestamp: String = ""
    }

    class OrderVoucher {
        val orderNumber: String = ""
        val filePath: String = ""
        val orderGoodsId: Long = 0L
    }

    /**
     * All three top-level lists start empty by default, so a booking built without goods, vouchers
     * or infos iterates over nothing.
     */
    var orderGoods: ArrayList<OrderGoods> = ArrayList()
    var vouchers: ArrayList<OrderVoucher> = ArrayList()
    var orderInfos: ArrayList<OrderOptionInfo> = ArrayList()

    var orderNumber: String = ""
    var orderTitle: String = ""
    var buyerName: String = ""
    var userAgent: String = ""
    var payDate: String = ""
    var locale: String = ""
    var currency: String = ""

    var paymentPrice: Double = 0.0            // 결제 금액
    var balanceUsedPrice: Double = 0.0           // 예치금 사용
    var buyerId: Long = 0L
}
