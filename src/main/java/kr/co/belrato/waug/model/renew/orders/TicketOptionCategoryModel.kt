package kr.co.belrato.waug.model.renew.orders

/**
 * The keys are "title" and "count". Count stays 0 when the key is absent.
 */
class TicketOptionCategoryModel {

    /**
     * category title
     */
    var title: String = ""

    /**
     * category option count
     */
    var count: Int = 0

}
