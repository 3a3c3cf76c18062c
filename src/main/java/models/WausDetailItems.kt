package models

import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.core.data.model.response.comments.details.CommentsDetailDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationPriceDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.details.AccommodationDetailDTO

/**
 * One section of the Waus accommodation detail list. [sortOrder] places it on screen (lower first):
 * the price header, then the rooms (or the no-rooms notice), description, location, facilities,
 * reviews, nearby accommodations and nearby goods.
 */
sealed class DetailItem(val sortOrder: Int)

/** The stay dates and guests above the room prices. */
class PriceHeaderItem : DetailItem(0)

/** Shown instead of room prices when none are available; [category] is the service code. */
class PriceEmptyItem(val category: String) : DetailItem(1)

/** One room with its price. */
class PriceCellItem(val price: AccommodationPriceDTO) : DetailItem(1)

class DescriptionItem(val detail: AccommodationDetailDTO) : DetailItem(2)

class LocationItem(val detail: AccommodationDetailDTO) : DetailItem(3)

class FacilitiesItem(val detail: AccommodationDetailDTO) : DetailItem(4)

/** The review summary of the accommodation [itemId]. */
class ReviewsItem(val itemId: Long, val reviewData: CommentsDetailDTO) : DetailItem(5)

class NearAccommodationsItem(val accommodations: List<AccommodationDTO>) : DetailItem(6)

class NearGoodsItem(val goods: ArrayList<GoodsDTO>) : DetailItem(7)
