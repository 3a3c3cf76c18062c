package mapper

import android.content.Context
import app.goods.mapping.toDetail
import app.host.detail.HostDetailViewData
import kr.co.belrato.core.model.dto.host.HostDetailDTO
import review.data.ReviewsSummaryViewData

/**
 * Host (seller) detail -> the host screen's view data: profile, the rating summary (good 5-4,
 * normal 3, bad 2-1 stars; no per-category rates), the host's activities as cards and the contact
 * details.
 */
object HostDetailMapper {
    fun map(dto: HostDetailDTO, context: Context): HostDetailViewData =
        HostDetailViewData(
            hostName = dto.hostName,
            isGreatHost = dto.isGreatHost,
            hostImg = dto.hostImg,
            hostInfoFrom = dto.hostInfoFrom,
            reviews = ReviewsSummaryViewData.Rate(
                avg = dto.rateAvg,
                ratingMap = ReviewsSummaryViewData.Rate.CommentRating(
                    good = dto.good,
                    normal = dto.normal,
                    bad = dto.bad,
                    // No rating yet gives 0 rates instead of 0 / 0.
                    goodRate = if (dto.ratingTotal > 0) dto.goodRate else 0f,
                    normalRate = if (dto.ratingTotal > 0) dto.normalRate else 0f,
                    badRate = if (dto.ratingTotal > 0) dto.badRate else 0f,
                    ratingTotal = dto.ratingTotal
                ),
                detailRates = emptyList()
            ),
            activities = dto.goodsCards.map { it.toDetail(context) },
            hostInfo = HostDetailViewData.HostInfo(
                hostName = dto.hostInfo.hostName,
                ceoName = dto.hostInfo.ceoName,
                hostPhone = dto.hostInfo.hostPhone,
                hostEmail = dto.hostInfo.hostEmail,
                address = dto.hostInfo.address
            )
        )
}
