/*
 * Holds a single description string as a list row tagged TYPE_DESCRIPTION.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

class ASHotelDetailInfoListDescriptionModel(val description: String) : ASHotelDetailListModel(TYPE_DESCRIPTION)
