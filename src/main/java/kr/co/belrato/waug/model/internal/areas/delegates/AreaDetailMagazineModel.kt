/*
 * Wraps a list of magazine entries as an area detail item ordered TYPE_MAGAZINE.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.internal.magazines.InMagazineListModel

data class AreaDetailMagazineModel(val data: ArrayList<InMagazineListModel>) :
    AreaDetailModel(TYPE_MAGAZINE)
