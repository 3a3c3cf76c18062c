/*
 * Hotel list row that carries no data and is tagged with TYPE_EMPTY (2).
 */
package kr.co.belrato.waug.model.allstay.delegates.hotellist

class ASHotelListEmptyModel: ASHotelListModel(TYPE_EMPTY)
