/*
 * Wraps top-three category data as an area detail item ordered TYPE_BEST_SELLER.
 */
package kr.co.belrato.waug.model.internal.areas.delegates

import kr.co.belrato.waug.model.internal.areas.InAreaCategoryTop3Model

data class AreaDetailBestSellerModel(val data: InAreaCategoryTop3Model) :
    AreaDetailModel(TYPE_BEST_SELLER)
