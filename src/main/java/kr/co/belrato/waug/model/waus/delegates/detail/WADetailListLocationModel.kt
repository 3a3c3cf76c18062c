/*
 * Location-section detail row holding the accommodation detail, ordered TYPE_LOCATION.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

import kr.co.belrato.waug.model.waus.detail.WADetailModel

class WADetailListLocationModel(val accommodationDetail: WADetailModel) : WADetailListModel(TYPE_LOCATION)
