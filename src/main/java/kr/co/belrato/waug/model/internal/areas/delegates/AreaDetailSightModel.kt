/*
 * Wraps a list of sights as an area detail item ordered TYPE_SIGHT.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.internal.areas.AreaSightModel

data class AreaDetailSightModel(val data: ArrayList<AreaSightModel>) :
    AreaDetailModel(TYPE_SIGHT)
