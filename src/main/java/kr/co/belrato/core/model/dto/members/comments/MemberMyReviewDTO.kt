/*
 * Models one member's rated comment as decoded by a Moshi-generated adapter: its message, rating,
 * images and replies, the goods and order it refers to, and optional category-specific detail
 * blocks. Every property has a default, so a JSON object missing any key still decodes; subject
 * and the detail blocks fall back to null, the rest to zero, empty text or empty lists.
 */
package kr.co.belrato.core.model.dto.members.comments

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.comments.CommentDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelAccommodationDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelActivityDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelRenbevanDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelWeldaLorPTPDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelWeldaLorPassDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelRentalCarDTO

/**
 * activity is the only detail field decoded as a list; the other five are single objects.
 */
@JsonClass(generateAdapter = true)
data class MemberMyReviewDTO(
    val subject: String? = null,
    val goodsId: Long = 0L,
    val orderGoodIdx: Long = 0L,
    val id: Long = 0L,
    val image: String = "",
    val title: String = "",
    val memberName: String = "",
    val commentRate: Int = 0,
    val commentMsg: String = "",
    val commentImages: List<String> = listOf(),
    val regDate: String = "",
    val optionTitle: String = "",
    val affiliate: String = "",
    val affiliateName: String = "",
    val replies: List<CommentDTO> = listOf(),
    val activity: List<CydaRelActivityDTO>? = null,
    val accommodation: CydaRelAccommodationDTO? = null,
    val rentalCar: CydaRelRentalCarDTO? = null,
    val renbevan: CydaRelRenbevanDTO? = null,
    val weldaLorPass: CydaRelWeldaLorPassDTO? = null,
    val weldaLorPTP: CydaRelWeldaLorPTPDTO? = null,
)
