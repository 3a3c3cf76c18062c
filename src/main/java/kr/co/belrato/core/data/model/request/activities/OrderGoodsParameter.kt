/*
 * One goods entry in activity cart or order requests, with a goods id, a use date and a list of
 * option selections.
 */
package kr.co.belrato.core.data.model.request.activities

class OrderGoodsParameter {

    class OrderOptions {

        var goodsOptionId: Long = 0
        var goodsOptionItemId: Long = 0
        var goodsOptionTimeslotId: Long = 0
        var quantity: Int = 0
        var goodsOptionTimeslotDescription: String = ""
    }

    var goodsId: Long = 0
    var useDate: String = ""
    var orderOptions: ArrayList<OrderOptions> = ArrayList()
    /**
     * These three stay null unless set, unlike the zero or empty defaults above.
     */
    var airport: String? = null
    var returnDate: String? = null
    var additionalInput: String? = null
}
