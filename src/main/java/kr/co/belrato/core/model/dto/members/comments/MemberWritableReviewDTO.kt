/*
 * Holds one order item's review data, decoded from JSON by Moshi: ids and display text, plus
 * optional nested detail objects from the subModels package. Each detail object is left null when
 * its key is absent.
 */
package kr.co.belrato.core.model.dto.members.comments

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelAccommodationDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelActivityDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelRenbevanDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelWeldaLorPTPDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelWeldaLorPassDTO
import kr.co.belrato.core.model.dto.members.comments.subModels.CydaRelRentalCarDTO

/**
 * Moshi's generated adapter applies these defaults for absent keys, so a missing goodsId reads as
 * 0 and a missing accommodation reads as null. An explicit JSON null for a non-null field fails
 * decoding.
 */
@JsonClass(generateAdapter = true)
data class MemberWritableReviewDTO(
    val subject: String = "",
    val goodsId: Long = 0,
    val orderGoodsId: Long = 0,
    val image: String = "",
    val title: String = "",

    val reviewBenefit: String? = null,

    val activity: List<CydaRelActivityDTO>? = null,
    val accommodation: CydaRelAccommodationDTO? = null,
    val rentalCar: CydaRelRentalCarDTO? = null,
    val renbevan: CydaRelRenbevanDTO? = null,
    val weldaLorPass: CydaRelWeldaLorPassDTO? = null,
    val weldaLorPTP: CydaRelWeldaLorPTPDTO? = null
)
