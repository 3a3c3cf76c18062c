/*
 * Holds one key and value pair of ticket info, both defaulting to empty.
 */
package kr.co.belrato.waug.model.renew.tickets

class TicketInfoFieldModel {
    var key: String = ""
    var value: String = ""
}
