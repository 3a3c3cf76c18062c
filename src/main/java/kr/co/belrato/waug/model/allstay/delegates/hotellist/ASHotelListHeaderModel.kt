/*
 * Hotel list header row that carries no data and is tagged with TYPE_HEADER (1).
 */
package kr.co.belrato.waug.model.allstay.delegates.hotellist

class ASHotelListHeaderModel: ASHotelListModel(TYPE_HEADER)
