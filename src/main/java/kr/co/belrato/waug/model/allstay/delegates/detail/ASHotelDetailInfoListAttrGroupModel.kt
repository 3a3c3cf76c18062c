/*
 * Wraps an array of hotel attribute group models as one list row tagged TYPE_ATTRS.
 */
package kr.co.belrato.waug.model.allstay.delegates.detail

import kr.co.belrato.waug.model.allstay.hotels.detail.ASHotelDetailModel

class ASHotelDetailInfoListAttrGroupModel(val items: Array<ASHotelDetailModel.ASHotelAttributeGroupModel>) : ASHotelDetailListModel(TYPE_ATTRS)
