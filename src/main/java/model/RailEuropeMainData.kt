package model

import kr.co.belrato.core.data.entity.common.BannerEntity
import kr.co.belrato.core.data.entity.common.CouponEntity
import kr.co.belrato.core.data.model.response.common.SectionDTO

/** The rail pass home's data; a part whose request failed keeps its empty default. */
class RailEuropeMainData {
    var coupon: CouponEntity? = null
    var banners: List<BannerEntity> = emptyList()
    var sections: List<SectionDTO> = emptyList()
}

/** The name the pass home's view model gives [RailEuropeMainData]. */
typealias MainData = RailEuropeMainData
