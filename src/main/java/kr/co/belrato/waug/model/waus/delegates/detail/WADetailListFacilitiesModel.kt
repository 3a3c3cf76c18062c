/*
 * Facilities-section detail row holding the accommodation detail, ordered TYPE_ATTRS.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

import kr.co.belrato.waug.model.waus.detail.WADetailModel

class WADetailListFacilitiesModel(val accommodationDetail: WADetailModel) : WADetailListModel(TYPE_ATTRS)
