/*
 * Description-section detail row wrapping the accommodation detail, ordered TYPE_DESCRIPTION.
 */
package kr.co.belrato.waug.model.waus.delegates.detail

import kr.co.belrato.waug.model.waus.detail.WADetailModel

class WADetailListDescriptionModel(val accommodationDetail: WADetailModel) : WADetailListModel(TYPE_DESCRIPTION)
